package com.miderix.android

import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.miderix.android.modals.ddf.ArticleModalBottomSheet
import com.miderix.android.models.DDFBundle
import com.miderix.android.services.ContentService
import com.miderix.android.viewmodels.DDFBundlesViewModel
import com.miderix.android.viewmodels.DDFMenuViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The DDF section: its own navigation graph over the DDF bundle, which every DDF fragment reads
 * from the activity-scoped DDFBundlesViewModel. Started with id and section "article", it opens
 * that article.
 */
class DDFActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ddf)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.ddf_nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        val bundleModel = ViewModelProvider(this).get(DDFBundlesViewModel::class.java)
        ContentService.apiService.GetDDFBundle().enqueue(object : Callback<DDFBundle> {
            override fun onResponse(call: Call<DDFBundle>, response: Response<DDFBundle>) {
                response.body()?.let { bundleModel.Update(it) }
            }

            override fun onFailure(call: Call<DDFBundle>, t: Throwable) {}
        })

        // Only on the first start: a recreated activity gets the sheet back from its fragment manager.
        if (savedInstanceState == null) intent?.extras?.let {
            val id = it.getString("id")
            if (it.getString("section") == "article" && id != null) {
                ArticleModalBottomSheet.ARG_ID = id
                ArticleModalBottomSheet().show(supportFragmentManager, ArticleModalBottomSheet.TAG)
            }
        }

        // The DDF menu opens and closes through DDFMenuViewModel, as MainActivity's search sheet does.
        val menuModel = ViewModelProvider(this).get(DDFMenuViewModel::class.java)
        menuModel.Update(false)
        findViewById<ImageButton>(R.id.ddfMenu)?.setOnClickListener {
            // Toggles on what is shown, so the menu left with Back opens again on the next tap.
            menuModel.Update(navController.currentDestination?.id != R.id.ddfMenuFragment)
        }
        menuModel.Get().observe(this, Observer { isVisible ->
            val onMenu = navController.currentDestination?.id == R.id.ddfMenuFragment
            if (isVisible == true && !onMenu) {
                navController.navigate(R.id.ddfMenuFragment)
            } else if (isVisible != true && onMenu) {
                navController.popBackStack()
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.ddf_nav_host_fragment) as NavHostFragment
        return navHostFragment.navController.navigateUp() || super.onSupportNavigateUp()
    }
}
