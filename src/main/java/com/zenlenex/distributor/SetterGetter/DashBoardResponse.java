/*
 * Holds the parts of a dashboard reply as plain mutable fields: a status code and message, a
 * version string, a points summary in DataBean, header, footer and image text, a popup in
 * PopupBean, a help number and a list of ProgramBean entries. Each setter stores its argument as
 * given and each getter returns it unchanged, with no checks, copies or defaults beyond Java's
 * own.
 */
package com.zenlenex.distributor.SetterGetter;

import java.util.List;

public class DashBoardResponse {

    private String code;
    private String message;
    private String current_version;
    /**
     * Stays null until setData runs, so getData().getPoint_earned() throws NullPointerException on
     * an object whose data was never set.
     */
    private DataBean data;
    private String header_text;
    private String footer_text;
    private String image_url;
    private PopupBean popup;

    private String help_mobile;
    /**
     * Stays null, not an empty list, until setProgram runs.
     */
    private List<ProgramBean> program;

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

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getHeader_text() {
        return header_text;
    }

    public void setHeader_text(String header_text) {
        this.header_text = header_text;
    }

    public String getFooter_text() {
        return footer_text;
    }

    public void setFooter_text(String footer_text) {
        this.footer_text = footer_text;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public PopupBean getPopup() {
        return popup;
    }

    public void setPopup(PopupBean popup) {
        this.popup = popup;
    }

    public String getHelp_mobile() {
        return help_mobile;
    }

    public void setHelp_mobile(String help_mobile) {
        this.help_mobile = help_mobile;
    }

    public List<ProgramBean> getProgram() {
        return program;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later changes to that list show
     * through getProgram and the other way round.
     */
    public void setProgram(List<ProgramBean> program) {
        this.program = program;
    }

    /**
     * Points summary; both counters are int, so a count that was never set reads as 0 and cannot
     * be told apart from a real zero.
     */
    public static class DataBean {

        private int point_earned;
        private String gift_slab;
        private int point_next_slab;

        public int getPoint_earned() {
            return point_earned;
        }

        public void setPoint_earned(int point_earned) {
            this.point_earned = point_earned;
        }

        public String getGift_slab() {
            return gift_slab;
        }

        public void setGift_slab(String gift_slab) {
            this.gift_slab = gift_slab;
        }

        public int getPoint_next_slab() {
            return point_next_slab;
        }

        public void setPoint_next_slab(int point_next_slab) {
            this.point_next_slab = point_next_slab;
        }
    }

    /**
     * Three strings for a popup; each stays null until its own setter runs.
     */
    public static class PopupBean {

        private String Header;
        private String Footer;
        private String PicPath;

        public String getHeader() {
            return Header;
        }

        public void setHeader(String Header) {
            this.Header = Header;
        }

        public String getFooter() {
            return Footer;
        }

        public void setFooter(String Footer) {
            this.Footer = Footer;
        }

        public String getPicPath() {
            return PicPath;
        }

        public void setPicPath(String PicPath) {
            this.PicPath = PicPath;
        }
    }

    /**
     * One program entry as an id and a name, both kept as strings with no parsing.
     */
    public static class ProgramBean {

        private String Program_id;
        private String Program_Name;

        public String getProgram_id() {
            return Program_id;
        }

        public void setProgram_id(String Program_id) {
            this.Program_id = Program_id;
        }

        public String getProgram_Name() {
            return Program_Name;
        }

        public void setProgram_Name(String Program_Name) {
            this.Program_Name = Program_Name;
        }

    }


}
