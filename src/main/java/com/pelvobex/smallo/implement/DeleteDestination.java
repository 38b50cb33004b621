package com.pelvobex.smallo.implement;

import android.view.View;

/**
 * Receives the clicked view and the destination name as shown.
 */
public interface DeleteDestination {
    //删除意向目的地
    void deleteDesination(View view,String destinationName);
}
