/*
 * A button that draws its own background and text colors from a small set of fields instead of
 * relying on theme state. The constructor reads optional XML attributes by index, with each
 * attribute falling back to the current default. It then calls updateAppearance. Every setter
 * stores its value and calls updateAppearance again, so the drawable and text color are always
 * rebuilt from the latest fields. When the button is disabled, the enabled color is faded by
 * replacing its alpha instead of using a separate color.
 */
package zentalio.kajabiapp.customui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.kj119039.app.R
import styleable.StyleableAttrs

/**
 * Passes R.attr.buttonStyle as the default style attribute, both to the superclass and to
 * obtainStyledAttributes.
 */
class ZentalioDynamicButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs, R.attr.buttonStyle) {
    private var enabledColor = Color.GREEN  // Default color
    private var textColorEnabled = Color.WHITE
    private var textColorDisabled = Color.BLACK
    private var roundedEdgesRadius: Float = 0.toFloat()
    private var disabledAlpha: Float = 0.toFloat()
    /**
     * A value of zero means disabled text uses textColorDisabled instead of a faded
     * textColorEnabled.
     */
    private var disabledTextAlpha: Float = 0.toFloat()

    private var borderColor = Color.TRANSPARENT

    private var rippleColor = Color.parseColor("#33000000")


    init {
        roundedEdgesRadius = context.resources.getDimension(R.dimen.button_round_edges)
        // Overrides the zero initializer, so a button with no XML attributes fades to half alpha
        // when disabled.
        disabledAlpha = 0.5f
        attrs?.let {
            // Indices below are positions in StyleableAttrs.ZentalioDynamicButton (0 border, 1
            // radius, 2 disabledAlpha, 3 disabledTextAlpha, 4 enabledColor, 5 ripple, 6
            // textColorDisabled, 7 textColorEnabled). Reordering that array breaks them.
            val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ZentalioDynamicButton, R.attr.buttonStyle, 0)
            // Each getter returns the value already held when the attribute is absent, so the
            // defaults above survive.
            disabledAlpha = typedArray.getFloat(2, disabledAlpha)
            disabledTextAlpha = typedArray.getFloat(3, disabledTextAlpha)
            roundedEdgesRadius = typedArray.getDimension(1,
                roundedEdgesRadius)
            enabledColor = typedArray.getColor(4, enabledColor)
            textColorEnabled = typedArray.getColor(7, textColorEnabled)
            textColorDisabled = typedArray.getColor(6, textColorDisabled)
            borderColor = typedArray.getColor(0, borderColor)
            rippleColor = typedArray.getColor(5, rippleColor)

            // Recycled only after every read, since a TypedArray cannot be read once it is
            // recycled.
            typedArray.recycle()
        }
        updateAppearance()
    }

    fun updateAppearance() {
        // blendColor keeps the RGB channels and replaces the alpha. For example, with
        // disabledAlpha 0.5 the alpha becomes (255 * 0.5).toInt() = 127.
        val backgroundColor = if (isEnabled) enabledColor else blendColor(enabledColor, disabledAlpha)

        val shape = GradientDrawable().apply {
            // A negative radius falls back to the default dimension
            cornerRadius = if (roundedEdgesRadius < 0) context.resources.getDimension(R.dimen.button_round_edges) else roundedEdgesRadius
            setColor(backgroundColor)
            // The stroke width is given in pixels, so it stays 1 px at any screen density.
            setStroke(1, borderColor)
        }

        // Adding ripple effect if enabled
        background = if (isEnabled) {
            RippleDrawable(ColorStateList.valueOf(rippleColor), shape, null)
        } else {
            shape
        }

        // With disabledTextAlpha 0.4, disabled text uses textColorEnabled at alpha 102. With 0, it
        // switches to textColorDisabled.
        if (disabledTextAlpha > 0) {
            setTextColor(if (isEnabled) textColorEnabled else blendColor(textColorEnabled, disabledTextAlpha))
        } else {
            setTextColor(if (isEnabled) textColorEnabled else textColorDisabled)
        }
    }

    /**
     * The input color's own alpha is discarded. A fraction of 0.3 gives alpha 76, and any value of
     * 1 or more gives 255.
     */
    fun blendColor(color: Int, fraction: Float): Int {
        val alpha = when {
            fraction >= 1f -> 255
            fraction <= 0f -> 0
            else -> (255 * fraction).toInt()
        }
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    fun setBorderColor(borderColor: Int) {
        this.borderColor = borderColor
        updateAppearance()
    }

    /**
     * The fraction is clamped to 0..1 before it is stored.
     */
    fun setDisabledAlpha(disabledAlpha: Float) {
        this.disabledAlpha = when {
            disabledAlpha > 1f -> 1f
            disabledAlpha <= 0f -> 0f
            else -> disabledAlpha
        }
        updateAppearance()
    }

    fun setDisabledTextAlpha(disabledTextAlpha: Float) {
        this.disabledTextAlpha = when {
            disabledTextAlpha > 1f -> 1f
            disabledTextAlpha <= 0f -> 0f
            else -> disabledTextAlpha
        }
        updateAppearance()
    }

    /**
     * Rebuilds the drawables so that toggling the enabled state also updates the colors.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateAppearance()
    }

    fun setEnabledColor(enabledColor: Int) {
        this.enabledColor = enabledColor
        updateAppearance()
    }

    fun setRippleColor(rippleColor: Int) {
        this.rippleColor = rippleColor
        updateAppearance()
    }

    /**
     * Takes a dimension resource id, not a size. The Float overload stores a raw pixel radius.
     */
    fun setRoundedEdgesRadius(radiusResId: Int) {
        this.roundedEdgesRadius = context.resources.getDimension(radiusResId)
        updateAppearance()
    }

    fun setTextColorDisabled(textColorDisabled: Int) {
        this.textColorDisabled = textColorDisabled
        updateAppearance()
    }

    fun setTextColorEnabled(textColorEnabled: Int) {
        this.textColorEnabled = textColorEnabled
        updateAppearance()
    }

    /**
     * Integer overload on a 0..256 scale. For example, 128 becomes 0.5 and 255 becomes about
     * 0.996, while 256 or more becomes 1 and 0 or less becomes 0.
     */
    fun setDisabledAlpha(disabledAlpha: Int) {
        this.disabledAlpha = if (disabledAlpha >= 256) 1f else if (disabledAlpha <= 0) 0f else disabledAlpha / 256f
        updateAppearance()
    }

    /**
     * A negative value is stored as-is, and updateAppearance then uses the default dimension
     * instead.
     */
    fun setRoundedEdgesRadius(roundedEdgesRadius: Float) {
        this.roundedEdgesRadius = roundedEdgesRadius
        updateAppearance()
    }
}
