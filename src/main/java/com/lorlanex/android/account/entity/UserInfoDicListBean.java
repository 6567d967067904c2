/*
 * Holds the profile dictionaries the account server answers with: an outer object whose map
 * carries seven lists of choices, one for each profile row picked from a list. There are no
 * setters, so the values come only from the answer, and a list the answer lacks stays null.
 */
package com.lorlanex.android.account.entity;

import java.util.ArrayList;

/** The profile dictionaries: the choices of each profile row that is picked from a list. */
public class UserInfoDicListBean {

    /**
     * Null when the answer carries no map, since nothing else sets it.
     */
    private UserAgentDicMapBean userAgentDicMap;

    public UserAgentDicMapBean getUserAgentDicMap() {
        return userAgentDicMap;
    }

    /**
     * Its items compare by name, so indexOf or contains on a list can find a row's current value.
     */
    public static class UserAgentDicMapBean {
        private ArrayList<UserInfoDicItemBean> eduList;
        private ArrayList<UserInfoDicItemBean> applayPlaceList;
        private ArrayList<UserInfoDicItemBean> graduateYearList;
        private ArrayList<UserInfoDicItemBean> employmentYearList;
        private ArrayList<UserInfoDicItemBean> inDustryList;
        private ArrayList<UserInfoDicItemBean> professionalList;
        private ArrayList<UserInfoDicItemBean> positionList;

        /**
         * Each getter returns the list itself, not a copy, so changing it changes this object.
         */
        public ArrayList<UserInfoDicItemBean> getEduList() {
            return eduList;
        }

        public ArrayList<UserInfoDicItemBean> getApplayPlaceList() {
            return applayPlaceList;
        }

        public ArrayList<UserInfoDicItemBean> getGraduateYearList() {
            return graduateYearList;
        }

        public ArrayList<UserInfoDicItemBean> getEmploymentYearList() {
            return employmentYearList;
        }

        public ArrayList<UserInfoDicItemBean> getInDustryList() {
            return inDustryList;
        }

        public ArrayList<UserInfoDicItemBean> getProfessionalList() {
            return professionalList;
        }

        public ArrayList<UserInfoDicItemBean> getPositionList() {
            return positionList;
        }
    }
}
