package net.dravator.dao;

public final class R {
     public static final class string {
         public static int comment_fail = 2131951901;
         public static int comment_success = 2131951910;
         public static int disconnected_network = 2131951952;

         /** @lintignore */
         private string() {
         }
     }

    /** @lintignore */
    private R() {
    }
}
