/*
 * Registers the single OkHttpClient and Json that the sources get from Injekt. The client's
 * interceptor either passes each request on unchanged or, when sites.url is set, sends it to that
 * base instead.
 */
package uy.kohesive.injekt

import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addSingleton

/**
 * What the sources resolve through Injekt. When the system property sites.url is set, every
 * request goes there instead, with the original host as the first path segment.
 */
object MyInjektModule : InjektModule {
    override fun InjektRegistrar.registerInjectables() {
        // Read once at registration, so the property has to be set before this module is imported.
        val sites = System.getProperty("sites.url")
        addSingleton(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val url = request.url
            chain.proceed(
                if (sites == null) request
                else request.newBuilder().url("$sites/${url.host}${url.encodedPath}${url.encodedQuery?.let { "?$it" } ?: ""}").build()
            )
        }.build())
        // Unknown keys are skipped when decoding, but a declared field with no default must still
        // be present or decoding throws.
        addSingleton(Json { ignoreUnknownKeys = true })
    }
}
