/*
 * Supplies the app's shared data and network objects to the Dagger graph: a Room database and its
 * two DAOs, repositories that combine those DAOs with the HTTP service and executors, user
 * properties, and the Retrofit client. Most bindings are @Singleton, so one instance lives per
 * component. AppExecutors and Retrofit are unscoped and are built anew on each request. ApiService
 * is created from Retrofit, whose OkHttp client uses the singleton HostSelectionInterceptor.
 */
package com.soldavio.mesh.module;

import android.app.Application;
import android.util.Log;

import androidx.room.Room;

import com.soldavio.mesh.UserProperty;
import com.soldavio.mesh.sdk.SoldavioSSLSocketFactory;
import com.soldavio.mesh.sdk.ApiInstance;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.AppExecutors;
import com.soldavio.mesh.sdk.HostSelectionInterceptor;
import com.soldavio.mesh.sdk.MeshDatabase;
import com.soldavio.mesh.sdk.jsonrpc.JsonRPCConverterFactory;
import com.soldavio.mesh.sdk.model.MeshDao;
import com.soldavio.mesh.sdk.model.UserDao;
import com.soldavio.mesh.sdk.repository.MeshRepository;
import com.soldavio.mesh.sdk.repository.UserRepository;
import com.soldavio.mesh.sdk.viewmodel.ViewModelModule;
import com.soldavio.mesh.util.FlavourUtil;
import com.soldavio.mesh.utils.MeshLog;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

@dagger.Module(includes = ViewModelModule.class)
public class AppModule {

    @Singleton
    @Provides
    MeshDatabase provideDatabase(Application application) {
        // With the destructive fallback, Room drops and recreates all tables when the schema
        // version changes without a matching migration, so stored data is lost. Main-thread
        // queries are permitted instead of throwing.
        return Room
                .databaseBuilder(application, MeshDatabase.class, "mesh.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }

    @Singleton
    @Provides
    UserDao provideUserDao(MeshDatabase db) {
        return db.userDao();
    }

    @Singleton
    @Provides
    MeshDao provideMeshDao(MeshDatabase db) {
        return db.meshDao();
    }

    @Provides
    AppExecutors provideExecutor() {
        return new AppExecutors();
    }

    @Singleton
    @Provides
    UserRepository provideUserRepository(ApiService webservice, UserDao dao, AppExecutors executors) {
        return new UserRepository(webservice, dao, executors);
    }

    @Singleton
    @Provides
    MeshRepository provideMeshRepository(ApiService webservice, MeshDao dao, AppExecutors executors) {
        return new MeshRepository(webservice, dao, executors);
    }

    @Singleton
    @Provides
    public UserProperty provideUserProperty(Application application) {
        return new UserProperty(application);
    }

    @Singleton
    @Provides
    HostSelectionInterceptor provideHostSelectionInterceptor() {
        return new HostSelectionInterceptor();
    }

    /**
     * Unscoped, so each call builds a fresh OkHttpClient; the singleton ApiService provider
     * consumes it once per component.
     */
    @Provides
    Retrofit provideRetrofit(Application application, HostSelectionInterceptor hostSelectionInterceptor) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {
                // Every log line is tagged with the simple name of MeshLog, not of this class.
                Log.d(MeshLog.class.getSimpleName(), message);
            }
        });

        ApiInstance.ApiResponseInterceptor apiResponseInterceptor = new ApiInstance.ApiResponseInterceptor();

        // Request and response bodies carry passwords and tokens, so only the request/response lines are logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Interceptors see a request in the order added (logging, response handling, then host
        // selection) and see the response in reverse. The logger therefore sees each request
        // before the host-selection interceptor runs.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(apiResponseInterceptor)
                .addInterceptor(hostSelectionInterceptor)
                .hostnameVerifier(OkHostnameVerifier.INSTANCE);

        SSLSocketFactory sslSocketFactory = SoldavioSSLSocketFactory.buildSslSocketFactory(application);

        // A null factory leaves OkHttp on its platform default TLS setup rather than failing.
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory);
        }
        // Only the connect timeout is set: 5000 ms bounds connection setup, while read and write
        // keep OkHttp's defaults.
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();
        // The base URL is the first entry of BASE_URL_LIST, so that list must be non-empty.
        // Converter factories are tried in order, with Moshi handling types the JSON-RPC factory
        // declines.
        return new Retrofit.Builder()
                .baseUrl(FlavourUtil.BASE_URL_LIST.get(0))
                .addConverterFactory(JsonRPCConverterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create())
                .client(client)
                .build();
    }

    @Singleton
    @Provides
    ApiService provideApiWebservice(Retrofit restAdapter) {
        return restAdapter.create(ApiService.class);
    }
}
