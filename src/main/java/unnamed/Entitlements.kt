/*
 * Defines entitlement kinds, each carrying an integer code; TIP's code is 0.
 */
package unnamed

enum class Entitlements(val entitlement: Int) {
    PROMOCODE(1),
    GIFTCARD(2),
    TIP(0)
}
