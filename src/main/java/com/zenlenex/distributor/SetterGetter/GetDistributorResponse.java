/*
 * Model of a distributor lookup reply: the top level holds one data object whose fields give a
 * distributor's id, first and last name, firm name and address, email and phone. Fields are
 * private and have getters only, so they can be filled only by reflection, as Gson does, and any
 * field absent from the reply stays null.
 */
package com.zenlenex.distributor.SetterGetter;

public class GetDistributorResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String distributor_id;
        private String fname;
        private String lname;
        private String firm_name;
        private String firm_address;
        private String email;
        private String phone;

        public String getDistributor_id() {
            return distributor_id;
        }

        public String getFname() {
            return fname;
        }

        public String getLname() {
            return lname;
        }

        public String getFirm_name() {
            return firm_name;
        }

        public String getFirm_address() {
            return firm_address;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }
    }
}
