package com.fenrofen.mts.ui.more.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.text.Html
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ToolbarBinding
import com.fenrofen.mts.data.network.model.Help
import com.fenrofen.mts.ui.base.BaseActivity

/**
 * One help entry, opened by HelpListActivity with the extra "help_data" (a Help): the question as
 * the title and its answer (HTML) below it.
 */
class HelpActivity : BaseActivity(), View.OnClickListener {

    private var binding: ToolbarBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help)
        binding?.setOnClickListener(this)
        val help = intent?.getSerializableExtra("help_data") as Help?
        binding?.titleText?.text = help?.question
        binding?.subtitleText?.text = Html.fromHtml(help?.answer ?: "")
    }

    override fun onClick(view: View?) {
        if (view == binding?.iconView) onBackPressed()
    }
}
