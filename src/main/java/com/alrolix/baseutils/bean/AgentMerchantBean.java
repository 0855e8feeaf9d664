/*
 * Models a profile as an outer bean of personal fields plus a static nested bean of professional
 * details, lists and an office reference. Accessors simply get and set fields, with no validation
 * or copying and no defaults beyond Java's: null for references and 0 for the int. Lists are
 * stored and returned by reference, so a caller that changes a returned list changes the bean's
 * contents. Serializing succeeds only if every referenced object, including list elements, is
 * Serializable too.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** The signed-in agent's own profile (merchant portal). Written by h5b from the members its callers use (JSON keys as field names). */
public class AgentMerchantBean implements Serializable {
    private String id;
    private String userName;
    private String first_name;
    private String last_name;
    private String gender;
    private String avatar;
    private String work_phone;
    /**
     * Percentage is a primitive int, so an absent value reads as 0 and cannot be told apart from a
     * real zero. No range is enforced, so values outside 0 to 100 are stored as given.
     */
    private int percentage;
    /**
     * The nested details bean stays null until set, so callers must check it before reading its
     * fields.
     */
    private AgentBean agent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWork_phone() {
        return work_phone;
    }

    public void setWork_phone(String work_phone) {
        this.work_phone = work_phone;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public AgentBean getAgent() {
        return agent;
    }

    public void setAgent(AgentBean agent) {
        this.agent = agent;
    }

    /** The agent side of the profile; permissions name what the portal lets the agent do. */
    public static class AgentBean implements Serializable {
        /**
         * Being a static nested class, it keeps no reference to the enclosing profile, so it can
         * be created, serialized and passed around on its own.
         */
        private String email;
        private String experience;
        private String job_title;
        private String summary;
        /**
         * Languages, skills, testimonials and permissions are separate list fields with no shared
         * state. Any of them may be null rather than empty when never set, so code iterating them
         * needs a null check.
         */
        private List<LanguageBean> languages;
        private List<String> skills;
        private List<UserInfoTestimonialsBean> testimonials;
        private List<String> permissions;
        private OfficeBean office;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getJob_title() {
            return job_title;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public List<LanguageBean> getLanguages() {
            return languages;
        }

        public void setLanguages(List<LanguageBean> languages) {
            this.languages = languages;
        }

        public List<String> getSkills() {
            return skills;
        }

        public void setSkills(List<String> skills) {
            this.skills = skills;
        }

        public List<UserInfoTestimonialsBean> getTestimonials() {
            return testimonials;
        }

        public void setTestimonials(List<UserInfoTestimonialsBean> testimonials) {
            this.testimonials = testimonials;
        }

        /**
         * The stored list itself is returned, so checks made against it reflect any later change
         * made through either reference.
         */
        public List<String> getPermissions() {
            return permissions;
        }

        public void setPermissions(List<String> permissions) {
            this.permissions = permissions;
        }

        public OfficeBean getOffice() {
            return office;
        }

        public void setOffice(OfficeBean office) {
            this.office = office;
        }
    }
}
