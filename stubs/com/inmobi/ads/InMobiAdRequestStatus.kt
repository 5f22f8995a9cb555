// Stand-in for the InMobi ad SDK's request status, only passed along.
package com.inmobi.ads

/**
 * Carries no status code or message, unlike InMobi's class.
 */
class InMobiAdRequestStatus
