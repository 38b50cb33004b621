// Stand-in replacement for the contrarywind wheel view (com.contrarywind.listener): called when the user stops the
// wheel on an item (not when code sets the current item).
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
