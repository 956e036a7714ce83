/*
 * Stand-in for androidx.compose.ui:ui-viewbinding's AndroidViewBinding (not served by the
 * registry in any version tried): hosts a view binding's layout in Compose. The binding is
 * inflated once into a holder FrameLayout (factory with attachToParent = true) and kept there;
 * update runs on the binding at every recomposition. Unlike the real one it takes any binding
 * class, not only androidx.viewbinding.ViewBinding.
 */
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun <T : Any> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {},
) {
    AndroidView(
        factory = { context ->
            FrameLayout(context).apply { tag = factory(LayoutInflater.from(context), this, true) }
        },
        modifier = modifier,
        update = { holder ->
            @Suppress("UNCHECKED_CAST")
            (holder.tag as T).update()
        },
    )
}
