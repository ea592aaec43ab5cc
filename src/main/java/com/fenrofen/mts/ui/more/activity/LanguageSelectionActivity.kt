/*
 * Lets the user pick English or Spanish, stores the choice under key_language, and relaunches the
 * app from SplashActivity so the new language applies. onCreate puts a check mark on the stored
 * language, and onClick writes the new code before restartApp runs.
 */
package com.fenrofen.mts.ui.more.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import com.fenrofen.mts.ui.base.BaseActivity
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ActivityLanguageSelectionBinding
import com.fenrofen.mts.ui.splash.SplashActivity
import com.fenrofen.mts.util.PreferenceHelper

/**
 * Display Languages and handles change of language
 */
class LanguageSelectionActivity : BaseActivity(), View.OnClickListener {

    private var binding: ActivityLanguageSelectionBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_language_selection)
        binding?.setOnClickListener(this)

        val lang = PreferenceHelper.get("key_language", "en", this)
        // The default is en when nothing is stored, and any other stored value puts the check mark
        // on Spanish.
        if (lang == "en") {
            binding?.ivEnglishCheck?.visibility = View.VISIBLE
            binding?.ivSpanishCheck?.visibility = View.INVISIBLE
        } else {
            binding?.ivEnglishCheck?.visibility = View.INVISIBLE
            binding?.ivSpanishCheck?.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rlLangEnglish -> {
                // Choosing a language restarts the app even when that language is already
                // selected.
                PreferenceHelper.set("key_language", "en", this)
                restartApp()
            }
            R.id.rlLangSpanish -> {
                PreferenceHelper.set("key_language", "es", this)
                restartApp()
            }
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    private fun restartApp() {
        val intent = Intent(this, SplashActivity::class.java)
        // These flags clear the current task so the splash screen starts a fresh stack, and finish
        // closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }
}
