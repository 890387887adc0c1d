package com.lanvorix.recoverdeletedchat.AdsClassApiHBT;

import c.d.e.c0.o;
import c.d.e.c_2;
import c.d.e.j_2;
import c.d.e.x;

import h.b0;
import h.f0;
import h.r0.a_2;

import j.c0;
import j.e_2;
import j.g_2;
import j.i_2;
import j.t;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Builds one shared client for the ad server; the instance is created lazily on the first
 * getClient call and reused afterwards.
 */
public class ApiClientAdHBT {
    public static f0.a_2 httpClient;
    public static j_2 gson;

    public static final String BASE_URL = "https://adserver.example/admin-app/";
    private static c0 retrofit;

    static {
        gson = new j_2(o.b, c_2.IDENTITY ,new HashMap(), false, false, false, true, false, true, false, x.DEFAULT, null, 2, 2, new ArrayList(), new ArrayList(), new ArrayList());
        httpClient = new f0.a_2();
    }

    public static c0 getClient() {


        a_2 loggingInterceptor =new a_2();

        // BODY level logs full request and response bodies for every call made through this
        // client.
        loggingInterceptor.b = a_2.a_3.BODY;

        // Runs on every call, before the null check, so each call adds one more logging
        // interceptor to the shared builder even after the client exists.
        httpClient.c.add(loggingInterceptor);

        if (retrofit == null) {

            j.x platform = j.x.a;
            List converterFactories = new ArrayList();
            ArrayList callAdapterFactories = new ArrayList();

            b0.a_2 urlBuilder = new b0.a_2();
            urlBuilder.d(null, "https://adserver.example/admin-app/");
            b0 baseUrl2 = urlBuilder.a();
            // The base URL's last path segment must be empty, meaning the URL ends in a slash;
            // relative endpoint paths such as "api.php" depend on this.
            if (!"".equals(baseUrl2.i.get(baseUrl2.i.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl2);
            } else {

                j_2 gson2 = ApiClientAdHBT.gson;
                Objects.requireNonNull(gson2, "gson == null");
                converterFactories.add(new j.h0.a.a_2(gson2));
                f0 callFactory = new f0(ApiClientAdHBT.httpClient);
                Executor executor = platform.a();
                // Copied so the list handed to the client cannot change through the local list.
                ArrayList callAdapterFactories2 = new ArrayList(callAdapterFactories);
                i_2 executorFactory = new i_2(executor);
                callAdapterFactories2.addAll(platform.b ? Arrays.asList(new e_2.a_2[]{g_2.a, executorFactory}) : Collections.singletonList(executorFactory));
                // Capacity covers the built-in converter, the gson converter and the optional
                // platform converter.
                ArrayList converters = new ArrayList(converterFactories.size() + 1 + (platform.b ? 1 : 0));
                // The built-in converter goes first, so it is tried before gson.
                converters.add(new j.c_2());
                converters.addAll(converterFactories);
                converters.addAll(platform.b ? Collections.singletonList(t.a) : Collections.emptyList());
                retrofit = new c0(callFactory, baseUrl2, Collections.unmodifiableList(converters), Collections.unmodifiableList(callAdapterFactories2), executor, false);
            }
        }
        return retrofit;
    }
}
