/*
 * Only a constructor, which creates two empty SparseArray instances and keeps neither.
 */
package ad.vendor;

import android.util.SparseArray;

public class ArrayHolder {
    public ArrayHolder() {
        new SparseArray<>();
        new SparseArray<>();
    }
}
