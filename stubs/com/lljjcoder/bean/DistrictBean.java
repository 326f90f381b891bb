// Stand-in for the city picker library com.lljjcoder, which no registry serves: a district of
// its region data.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The administrative division code, e.g. "110101". */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
