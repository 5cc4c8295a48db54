/*
 * Comparator that orders contacts by the first character of their index, upper-cased in the
 * default locale.
 */
package app.ui.main.list

import com.zenlemex.xcapp.model.ContactBean
import java.util.Comparator
import java.util.Locale

class ContactIndexComparator : Comparator<Any> {
    override fun compare(obj1: Any?, obj2: Any?): Int {
        obj1 as ContactBean?
        obj2 as ContactBean?
        var num = 0
        // If either side is null, the pair counts as equal (0).
        if (obj1 != null && obj2 != null) {
            // Example: the indexes "b…" and "A…" compare as "B" against "A", giving a positive
            // result. An empty index makes substring throw.
            num = obj1.index.substring(0, 1).uppercase(Locale.getDefault()).compareTo(obj2.index.substring(0, 1).uppercase(Locale.getDefault()))
        }
        return num
    }
}
