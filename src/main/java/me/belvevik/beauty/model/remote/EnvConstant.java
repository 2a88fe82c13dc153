/*
 * Lists the server environments that ApiManager.init chooses between.
 */
package me.belvevik.beauty.model.remote;

public class EnvConstant {

    public enum Env {

        INTRANET_TEST,
        SALON_TEST,
        FORMAL;

        /**
         * Only INTRANET_TEST answers true; ApiManager uses this to turn on full request logging.
         */
        public boolean isIntranetTest() {
            return this == INTRANET_TEST;
        }
    }
}
