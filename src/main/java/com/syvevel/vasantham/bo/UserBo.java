/*
 * Holds a single string, userunique, which starts null until setUserunique is called.
 */
package com.syvevel.vasantham.bo;

public class UserBo {
    String userunique;
    public String getUserunique() {
        return userunique;
    }

    public void setUserunique(String userunique) {
        this.userunique = userunique;
    }
}
