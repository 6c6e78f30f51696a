// Stand-in for anko's Fragment.withArguments: puts the pairs (Serializable values) in a new arguments Bundle.
package org.jetbrains.anko.support.v4

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    arguments = Bundle().apply { params.forEach { (key, value) -> putSerializable(key, value as Serializable?) } }
    return this
}
