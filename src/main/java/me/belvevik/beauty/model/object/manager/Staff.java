/*
 * Models a staff member whose role is worked out from a list of job strings. isManager and
 * isStylist each scan the jobs case-insensitively against STAFF_JOBS names. getStaffType combines
 * the two results into one STAFF_TYPE. A cashier-only job list, an empty list and unknown jobs all
 * end as CASHIER, while a null list is read as MANAGER.
 */
package me.belvevik.beauty.model.object.manager;

public class Staff {
    public static final String HAIRDRESSER = "HAIRDRESSER";
    public static final String TECHNICIAN = "TECHNICIAN";
    public static final String ASSISTANT = "ASSISTANT";
    public static final String CASHIER = "CASHIER";
    public static final String SHOPKEEPER = "SHOPKEEPER";
    /**
     * Joins the three job names that isStylist accepts, separated by commas.
     */
    public static final String HAIR_WORKERS = HAIRDRESSER + "," + ASSISTANT + "," + TECHNICIAN;

    public long id;
    private String code;
    public String name;
    private String[] jobs;


    /**
     * 员工类型
     * CASHIER(收银)
     * MANAGER(经理)
     * BOTH(美发师+经理)
     * STYLIST(美发师)
     *
     * @return STAFF_TYPE
     */
    public STAFF_TYPE getStaffType() {
        // A null job list yields MANAGER without checking any job.
        STAFF_TYPE staffType;
        if (getJobs() == null) {
            staffType = STAFF_TYPE.MANAGER;
        } else {
            // CASHIER is the fallback when neither check matches. For example, jobs ["shopkeeper",
            // "assistant"] pass both checks and give BOTH, while ["cashier"] keeps CASHIER.
            staffType = STAFF_TYPE.CASHIER;
            if (isManager() && isStylist()) {
                staffType = STAFF_TYPE.BOTH;
            } else if (isManager()) {
                staffType = STAFF_TYPE.MANAGER;
            } else if (isStylist()) {
                staffType = STAFF_TYPE.STYLIST;
            }
        }
        return staffType;
    }

    /**
     * 是不是经理
     * @return boolean
     */
    public boolean isManager() {
        if (getJobs() != null) {
            for (String job : getJobs()) {
                // Only SHOPKEEPER counts, compared without regard to case.
                if (job.equalsIgnoreCase(STAFF_JOBS.SHOPKEEPER.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是不是美发师
     * @return boolean
     */
    public boolean isStylist() {
        String[] arr = getJobs();
        if (arr != null) {
            for (String job : arr) {
                // Any one of HAIRDRESSER, TECHNICIAN or ASSISTANT is enough, compared without
                // regard to case.
                if (job.equalsIgnoreCase(STAFF_JOBS.HAIRDRESSER.toString()) || job.equalsIgnoreCase(STAFF_JOBS.TECHNICIAN.toString()) || job.equalsIgnoreCase(STAFF_JOBS.ASSISTANT.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String[] getJobs() {
        return jobs;
    }

    public void setJobs(String[] jobs) {
        this.jobs = jobs;
    }


    public enum STAFF_TYPE {
        STYLIST,
        MANAGER,
        BOTH,
        CASHIER
    }

    public enum STAFF_JOBS {
        HAIRDRESSER,
        TECHNICIAN,
        ASSISTANT,
        SHOPKEEPER,
        CASHIER
    }

}
