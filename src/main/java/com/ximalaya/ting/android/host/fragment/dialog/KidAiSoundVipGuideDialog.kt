/*
 * A dialog fragment anchored to the bottom of the screen at full width, showing a background
 * image, a close icon and one action button. show packs the image URL and button text into the
 * fragment arguments, and initUi reads them back once the view exists. The window style is set in
 * onCreateView, and the width is forced to MATCH_PARENT again in onResume. The button dismisses
 * the dialog and then runs the callback given to setOnBtnClickListener.
 */
package com.ximalaya.ting.android.host.fragment.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment

/**
 * ai 音色弹窗
 */
class KidAiSoundVipGuideDialog: BaseDialogFragment<KidAiSoundVipGuideDialog>() {

    companion object {
        /**
         * These are the argument keys shared by show and initUi.
         */
        private const val ARG_IMAGE_URL = "arg_image_url"
        private const val ARG_BUTTON_TEXT = "arg_button_text"

        /**
         * 显示对话框
         */
        fun show(
            fragmentManager: FragmentManager?,
            bgImage: String?,
            btnText: String?
        ): KidAiSoundVipGuideDialog {
            val dialog = KidAiSoundVipGuideDialog()
            val args = Bundle()
            args.putString(ARG_IMAGE_URL, bgImage)
            args.putString(ARG_BUTTON_TEXT, btnText)
            dialog.arguments = args
            // With a null manager, the dialog is built and returned but never shown.
            fragmentManager?.let {
                dialog.show(it, "KidAiSoundVipGuideDialog")
            }
            return dialog
        }
    }

    /**
     * Defaults to a no-op. It is not stored in the arguments, so a copy the system re-creates only
     * dismisses on the button.
     */
    private var onBtnClick : () -> Unit = {}

    fun setOnBtnClickListener(onBtnClick : () -> Unit) {
        this.onBtnClick = onBtnClick
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        configureDialogStyle()
        return inflater.inflate(R.layout.host_kid_dialog_ai_sound_vip_guide, container, false)
    }

    /**
     * 配置对话框样式
     */
    private fun configureDialogStyle() {
        // When there is no Dialog, all styling is skipped.
        val dialog = getDialog() ?: return

        dialog.apply {
            setCanceledOnTouchOutside(false)
            // This runs before the inflated view becomes the dialog's content, because window
            // features must be requested before that.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        val window = dialog.window ?: return

        window.setDimAmount(0.5f) // 半透明背景
        val params = window.attributes.apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL // 底部显示
            width = ViewGroup.LayoutParams.MATCH_PARENT // 宽度填满屏幕
        }
        window.attributes = params
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the full width each time the fragment resumes, once the window is showing.
        setDialogWidthToMatchScreen()
    }

    /**
     * 确保对话框宽度填满屏幕
     */
    private fun setDialogWidthToMatchScreen() {
        dialog?.window?.let {
            it.attributes = it.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    fun initUi(){
        // Without arguments, no listeners are bound and the image is not loaded.
        if (arguments == null){
            return
        }

        val ivClose = findViewById(R.id.kid_iv_close)
        ivClose.setOnClickListener {
            dismiss()
        }

        val btnExperience = findViewById(R.id.kid_experience_btn) as TextView
        btnExperience.setOnClickListener {
            // The dialog is dismissed before the callback runs.
            dismiss()
            onBtnClick()
        }

        val imageUrl = arguments?.getString(ARG_IMAGE_URL)
        val ivMain = findViewById(R.id.kid_image_dialog_main) as ImageView
        // The bundled drawable is passed as the placeholder and fallback for the URL.
        ImageManager.from(context).displayImage(ivMain, imageUrl, R.drawable.host_kid_ai_sound_vip_dialog_bg)

        val buttonText = arguments?.getString(ARG_BUTTON_TEXT)
        // Null or blank text keeps the label set in the layout.
        if (!buttonText.isNullOrBlank()){
            btnExperience.text = buttonText
        }
    }
}
