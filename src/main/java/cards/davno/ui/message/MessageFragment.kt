package cards.davno.ui.message

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs

import cards.davno.R
import cards.davno.databinding.FragmentMessageBinding
import cards.davno.ui.ads.AdsDisplayManager
import cards.davno.ui.base.BaseBottomSheetFragment
import cards.davno.ui.base.KeyboardUtil
import cards.davno.utils.PermissionsUtils

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import timber.log.Timber

class MessageFragment : BaseBottomSheetFragment() {

    /** Аргументы для экрана. */
    private val args: MessageFragmentArgs by navArgs()

    /** Разметка экрана. */
    lateinit var layout: FragmentMessageBinding

    /** ViewModel, управляющая экраном. */
    @Inject lateinit var viewModel: MessageViewModel

    /** Осуществляет показ полноэкранной рекламы на экране с сообщением на открытке. */
    @Inject lateinit var adsDisplayer: AdsDisplayManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate so that viewModel and adsDisplayer are set before
        // onCreateView first uses them.
        AndroidSupportInjection.inject(this)
    }

    // <--------------------------------------- LIFECYCLE ------------------------------------------------>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView()")

        // Устанавливаем рабочую область экрана
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_message, container, false)

        // State is restored before subscribeViewModel calls initialize, so initialize runs after
        // any saved state is back.
        viewModel.restoreInstanceState(savedInstanceState)

        // Регистрируем обработчики нажатий на кнопки
        layout.btnBack.setOnClickListener { navController().popBackStack() }
        layout.btnSend.setOnClickListener { onSendClick() }

        // Both values come from navArgs, which throws IllegalArgumentException if either argument
        // is missing or the path is null.
        subscribeViewModel(args.postcardPosition, args.postcardFilePath)
        return layout.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view model writes its state into outState before the base class saves the rest.
        viewModel.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    // <------------------------------------ /LIFECYCLE ---------------------------------------------------->

    // <---------------------------------- SUBSCRIBE VIEWMODEL ----------------------------------------------->

    /**
     * Подписка на обновления [viewModel].
     *
     * @param postcardPosition - позиция открытки
     * @param postcardFilePath - путь к файлу с открыткой для отображения
     */
    private fun subscribeViewModel(postcardPosition: Int, postcardFilePath: String) {

        Timber.tag("AdsTag").d("MessageFragment#subscribeViewModel")

        viewModel.initialize(postcardPosition, postcardFilePath, this)

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and added again on each onCreateView.
        viewModel.error().observe(viewLifecycleOwner, Observer { error -> showError(error) })

        viewModel.events.finish().observe(viewLifecycleOwner, Observer { navController().popBackStack() })

        viewModel.events.sharePostcard().observe(viewLifecycleOwner, Observer { sharePostcard(it) })

        viewModel.events.onOpenAds().observe(viewLifecycleOwner, Observer {
            Timber.tag("AdsTag").d("onOpenAds()")
            handleOnOpenAds(it)
        })

        viewModel.events.afterSendAds().observe(viewLifecycleOwner, Observer {
            handleAfterSentAds(it)
        })
    }

    /**
     * Для современных версий Android спрашиваем данные, введенные пользователем,
     * и отправляем эти данные для осуществления действий дальше.
     *
     * Для устаревших версий запрашиваем разрешения еще на экране.
     *
     * @see [MessageViewModel.onSendClickedPreNougat]
     */
    private fun onSendClick() {
        KeyboardUtil.hideKeyboard(requireActivity())
        // From N upward the text is sent at once. Below N the external storage write permission
        // must be granted first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val message = layout.editText.text.toString()
            viewModel.onSendClicked(message)
        } else {
            checkPermissionsAndSend()
        }
    }

    /**
     * Проверяет разрешение на запись во внешнее хранилище.
     * Если разрешений нет, то запрашивает их.
     * Иначе, извлекает данные, введенные пользователем,
     * и отправляет уже эти данные для дальнейшей работы.
     *
     * @see [PermissionsUtils.checkPermissions]
     */
    private fun checkPermissionsAndSend() {
        val deniedPermissions =
                PermissionsUtils.checkPermissions(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)

        Timber.tag("TestTag").d("checkPermissionsAndSend(), deniedPermissions: %s", deniedPermissions)

        // If any permission is denied, nothing is sent now. The flow resumes in
        // onRequestPermissionsResult.
        if (deniedPermissions.isNotEmpty()) {
            PermissionsUtils.requestPermissions(
                    requireActivity(), deniedPermissions, PERMISSIONS_REQ_CODE
            )
        } else {
            val message = layout.editText.text.toString()
            viewModel.onSendClickedPreNougat(message)
        }
    }

    /**
     * Обрабатывает результат запроса о разрешении на запись.
     * В случае предоставления - извлекает данные, введенные пользователем,
     * и отправляет уже эти данные для дальнейшей работы.
     *
     * @see [PermissionsUtils.checkRequest]
     */
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are ignored here.
        if (requestCode == PERMISSIONS_REQ_CODE) {
            checkPermissionsRequest(permissions, grantResults)
        }
    }

    /**
     * Обрабатывает предоставление или непредоставление разрешений
     * на запись во внешнем хранилище **устройства**.
     * В случае отклонения разрешений показывает уведомление.
     *
     * @see [PermissionsUtils.checkRequest]
     */
    private fun checkPermissionsRequest(permissions: Array<String>, grantResults: IntArray) {
        PermissionsUtils.checkRequest(permissions, grantResults,
                object : PermissionsUtils.CheckRequestListener {
                    override fun permissionsGranted() {
                        // On grant, the check runs again instead of sending directly. The message
                        // is read from the field at that moment, not when the button was pressed.
                        checkPermissionsAndSend()
                    }

                    override fun permissionsNotGranted(permissions: List<String>) {
                        // On denial only a toast is shown, and the user must press send again.
                        Toast.makeText(
                                requireContext(), R.string.toast_permissions_denied, Toast.LENGTH_SHORT
                        ).show()
                    }
                })
    }

    /**
     * Событие для показа окна, где можно выбрать способ отправки **открытки** пользователю
     *
     * @param shareIntent интент для отправки открытки
     */
    private fun sharePostcard(shareIntent: Intent) {
        Timber.tag("TestTag").d("sharePostcard: %s", shareIntent)

        // Without a matching activity, startActivity would throw ActivityNotFoundException. In
        // that case nothing is shown.
        if (shareIntent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.where_to_send)))
        }
    }

    // <---------------------------------- /SUBSCRIBE VIEWMODEL ---------------------------------------------->

    // <---------------------------------- ADS ---------------------------------------------->

    /**
     * Событие, при котором нужно решить, показывать ли полноэкранную рекламу
     * перед отправкой сообщения
     */
    private fun handleOnOpenAds(needCheck: Boolean) {
        Timber.tag("AdsTag").d("handleOnOpenAds: $needCheck")

        // False means no decision about a pre-send interstitial is made at all.
        if (!needCheck)
            return

        adsDisplayer.decideShowBeforeSendMessageInterstitial()
    }

    /**
     * Событие, при котором нужно решить, показывать ли полноэкранную рекламу
     * после отправки сообщения
     */
    private fun handleAfterSentAds(needCheck: Boolean) {
        // False means no decision about a post-send interstitial is made at all.
        if (!needCheck)
            return

        adsDisplayer.decideShowAfterSendMessageInterstitial()
    }

    // <---------------------------------- /ADS ---------------------------------------------->


    companion object {
        /** Код, обозначающий запрос разрешения на запись. */
        const val PERMISSIONS_REQ_CODE = 4722
    }
}
