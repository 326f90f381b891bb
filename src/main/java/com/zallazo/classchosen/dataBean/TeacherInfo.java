package com.zallazo.classchosen.dataBean;

public class TeacherInfo {
    /**
     * Holds a teacher's image URL, name and id, with the id kept as a String.
     */
    public String imageUrl;

    public String name;

    public String id;
}
