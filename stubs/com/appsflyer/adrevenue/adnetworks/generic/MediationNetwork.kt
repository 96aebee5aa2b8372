// Stand-in for the AppsFlyer ad revenue SDK's mediation networks.
package com.appsflyer.adrevenue.adnetworks.generic

/**
 * Only two of the AppsFlyer SDK's networks.
 */
enum class MediationNetwork {
    googleadmob,
    applovinmax
}
