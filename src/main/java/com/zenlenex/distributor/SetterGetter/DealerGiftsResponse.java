/*
 * Holds a gift list reply: a status code and message plus a list of AllGiftsBean entries, each
 * describing one gift item by id, name, dealer type, gift type, points, short description and
 * image path. Setters store their arguments as given and getters return them unchanged, so the
 * list and every value stay null until set.
 */
package com.zenlenex.distributor.SetterGetter;

import java.util.List;

public class DealerGiftsResponse {

    private String code;
    private String message;
    private List<AllGiftsBean> all_gifts;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<AllGiftsBean> getAll_gifts() {
        return all_gifts;
    }

    /**
     * Stores the caller's list itself, not a copy, so changes made to it later show through
     * getAll_gifts.
     */
    public void setAll_gifts(List<AllGiftsBean> all_gifts) {
        this.all_gifts = all_gifts;
    }

    public static class AllGiftsBean {

        private String Gift_item_id;
        private String Gift_item_name;
        private String Dealer_Type;
        private String Gift_Type;
        /**
         * Points is a String, not a number, so any comparison or sum needs parsing first; compared
         * as text, "250" sorts below "90" because '2' comes before '9'.
         */
        private String Points;
        private String Short_Description;
        private String Imagepath;

        public String getGift_item_id() {
            return Gift_item_id;
        }

        public void setGift_item_id(String Gift_item_id) {
            this.Gift_item_id = Gift_item_id;
        }

        public String getGift_item_name() {
            return Gift_item_name;
        }

        public void setGift_item_name(String Gift_item_name) {
            this.Gift_item_name = Gift_item_name;
        }

        public String getDealer_Type() {
            return Dealer_Type;
        }

        public void setDealer_Type(String Dealer_Type) {
            this.Dealer_Type = Dealer_Type;
        }

        public String getGift_Type() {
            return Gift_Type;
        }

        public void setGift_Type(String Gift_Type) {
            this.Gift_Type = Gift_Type;
        }

        public String getPoints() {
            return Points;
        }

        public void setPoints(String Points) {
            this.Points = Points;
        }

        public String getShort_Description() {
            return Short_Description;
        }

        public void setShort_Description(String Short_Description) {
            this.Short_Description = Short_Description;
        }

        public String getImagepath() {
            return Imagepath;
        }

        public void setImagepath(String Imagepath) {
            this.Imagepath = Imagepath;
        }
    }
}
