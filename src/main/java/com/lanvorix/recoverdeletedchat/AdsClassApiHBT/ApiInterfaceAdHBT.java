package com.lanvorix.recoverdeletedchat.AdsClassApiHBT;

import com.lanvorix.recoverdeletedchat.modal.ResponseAppHBT;

import j.d_2;
import j.i0.c_2;
import j.i0.e_2;
import j.i0.o;

/**
 * Posts the package name as a form field named "package" to api.php.
 */
public interface ApiInterfaceAdHBT {
        @o("api.php")
        @e_2
        d_2<ResponseAppHBT> getAll(
                @c_2("package") String package_name);


}
