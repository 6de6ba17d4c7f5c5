package app.ui.tasks

import android.os.Handler
import android.os.Looper
import com.cydator.sdk.feature.model.GmVideoModel

/**
 * Runs when saving a video to the gallery has ended (it may be called off the main thread): the
 * video can be saved again.
 */
class SaveCallback(private val item: GmVideoModel) : () -> Unit {
    override fun invoke() {
        Handler(Looper.getMainLooper()).post { item.isSave = false }
    }
}
