/*
 * Holds the enum of the three fonts offered for overlaid text.
 */
package cards.davno.domain.model

class TextOverlayProperties {
    enum class Font { LIAR_SCRIPT, AUTUMN_IN_NOVEMBER, LOBSTER }
}
