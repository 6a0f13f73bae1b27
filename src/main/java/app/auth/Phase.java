/*
 * Three authentication phases; their ordinals follow the declared order NEGOTIATE, AUTHENTICATE,
 * COMPLETE.
 */
package app.auth;

public enum Phase {
    NEGOTIATE,     // 开始协商
    AUTHENTICATE,
    COMPLETE
}
