package cards.davno.ui.main

/**
 * Контейнер с событиями для подтверждения оценки приложения.
 */
sealed class OnRateEvent {
    /**
     * Событие показа окна с выбором оценки.
     */
    object ShowRateAppDialog: OnRateEvent()

    /**
     * Событие показа окна c отправкой отзыва о приложении.
     *
     * @param rate - выбранный рейтинг
     */
    data class ShowFeedbackDialog(val rate: Int) : OnRateEvent()

    /**
     * Событие для открытия приложения Google Play с текущим приложением.
     */
    object OpenGooglePlayRate : OnRateEvent()

    /**
     * Событие для отправки отзыва о приложении.
     *
     * @param title   - заголовок письма
     * @param message - тело письма с отзывом.
     * @param email   - почта, на которую отправляется отзыв о приложении.
     */
    data class SendFeedback(
            val title: String, val message: String, val email: String
    ) : OnRateEvent()
}
