/*
 * Holds one work record with its location, assignment, dates, problem and resolution notes,
 * recurrence settings and an attached MDCheckList, all stored as strings apart from that
 * checklist. It moves between Android components as a Parcelable: writeToParcel writes the fifty
 * string fields and then the checklist, and the Parcel constructor reads them back in the same
 * order. Parcel values carry no names, so adding, removing or reordering a field must be done
 * identically in both methods, or every later value shifts into the wrong field. The getters and
 * setters only read and assign; nothing here validates, parses or converts any value.
 */
package com.obdetro.resinity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdetro.resinity.model.Checklist.MDCheckList;

public class MDEnhancedChecklist implements Parcelable {

    /**
     * Android calls createFromParcel to rebuild an object and newArray to size arrays; newArray
     * fills nothing, so each slot starts null.
     */
    public static final Creator<MDEnhancedChecklist> CREATOR = new Creator<MDEnhancedChecklist>() {
        @Override
        public MDEnhancedChecklist createFromParcel(Parcel in) {
            return new MDEnhancedChecklist(in);
        }

        @Override
        public MDEnhancedChecklist[] newArray(int size) {
            return new MDEnhancedChecklist[size];
        }
    };

    /**
     * The string fields default to null, and writeString and readString carry null through a
     * Parcel unchanged.
     */
    private String wrid;
    private String title;
    private String status;
    private String property;
    private String asset;
    /**
     * Underscored field names match their getter and setter names letter for letter, for example
     * maintenance_issue pairs with getMaintenance_issue.
     */
    private String maintenance_issue;
    private String maintenance_type;
    private String priority;
    private String req_completion_date;
    private String requested_by;
    private String vulnerable_occupier;
    private String active;
    /**
     * address_1, address_2, city, state, postal_code and country_id are separate strings; the
     * class never joins them into one address.
     */
    private String address_1;
    private String address_2;
    private String assigned_to;
    private String assigned_user;
    private String barcode;
    private String city;
    private String country_id;
    private String created;
    private String created_by;
    private String eventsfor;
    private String room_no;
    /**
     * image_after and image_before are plain strings; this class does not load or check any image.
     */
    private String image_after;
    private String image_before;
    /**
     * isDraft has no default and stays null until it is set, unlike isUpdated just below.
     */
    private String isDraft;
    /**
     * Starts as the string "0" for objects made with the no-argument constructor; the Parcel
     * constructor overwrites it with whatever was written, which can be null.
     */
    private String isUpdated = "0";
    private String modified;
    private String modified_by;
    private String open_requestno;
    private String permission;
    private String postal_code;
    private String Expected_Start_Date;
    private String Actual_Completion_Date;
    private String completion_notes;
    private String problem;
    private String root_cause;
    private String solution;
    private String siteid;
    private String state;
    private String summary_of_issues;
    private String work_instructions;
    private String allocated_asset;
    private String type;
    /**
     * This plain string is kept apart from checklistObject below, and no code here keeps the two
     * in step.
     */
    private String checklist;
    private String Expected_Completion_Date;
    private String recurrence;
    /**
     * repeat_every is a string, so any number in it stays unparsed until a caller converts it.
     */
    private String repeat_every;
    private String recurring_ends_on;
    private String creation_date;
    /**
     * The only non-string field; it is parcelled last, after all fifty strings.
     */
    private MDCheckList checklistObject;

    /**
     * Leaves every field at its default, so only isUpdated is non-null until setters run.
     */
    public MDEnhancedChecklist() {
    }

    /**
     * Reads in the same order writeToParcel writes. For example, wrid is first and creation_date
     * is fiftieth, so inserting a field before creation_date here but not there would hand that
     * field the wrong value.
     */
    protected MDEnhancedChecklist(Parcel in) {
        wrid = in.readString();
        title = in.readString();
        status = in.readString();

        property = in.readString();
        asset = in.readString();
        maintenance_issue = in.readString();
        maintenance_type = in.readString();
        priority = in.readString();
        req_completion_date = in.readString();
        requested_by = in.readString();
        vulnerable_occupier = in.readString();
        active = in.readString();
        address_1 = in.readString();
        address_2 = in.readString();
        assigned_to = in.readString();
        assigned_user = in.readString();
        barcode = in.readString();
        city = in.readString();
        country_id = in.readString();
        created = in.readString();
        created_by = in.readString();
        eventsfor = in.readString();
        room_no = in.readString();
        image_after = in.readString();
        image_before = in.readString();
        isDraft = in.readString();
        // Reading isUpdated here replaces the "0" from the field initializer, which ran earlier
        // during object construction.
        isUpdated = in.readString();
        modified = in.readString();
        modified_by = in.readString();
        open_requestno = in.readString();
        permission = in.readString();
        postal_code = in.readString();
        // The capitalised fields are read at the same positions they hold in writeToParcel,
        // between postal_code and completion_notes.
        Expected_Start_Date = in.readString();
        Actual_Completion_Date = in.readString();
        completion_notes = in.readString();
        problem = in.readString();
        root_cause = in.readString();
        solution = in.readString();
        siteid = in.readString();
        state = in.readString();
        summary_of_issues = in.readString();
        work_instructions = in.readString();
        allocated_asset = in.readString();
        type = in.readString();
        checklist = in.readString();
        Expected_Completion_Date = in.readString();
        recurrence = in.readString();
        repeat_every = in.readString();
        recurring_ends_on = in.readString();
        creation_date = in.readString();
        // Loads the nested checklist with MDCheckList's class loader so Android can find its
        // CREATOR; a null written by writeParcelable comes back as null.
        checklistObject = in.readParcelable(MDCheckList.class.getClassLoader());
    }

    /**
     * Writes the fifty strings in declaration order and then the checklist, passing the flags on
     * so the nested object sees the same write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wrid);
        dest.writeString(title);
        dest.writeString(status);
        dest.writeString(property);
        dest.writeString(asset);
        dest.writeString(maintenance_issue);
        dest.writeString(maintenance_type);
        dest.writeString(priority);
        dest.writeString(req_completion_date);
        dest.writeString(requested_by);
        dest.writeString(vulnerable_occupier);
        dest.writeString(active);
        dest.writeString(address_1);
        dest.writeString(address_2);
        dest.writeString(assigned_to);
        dest.writeString(assigned_user);
        dest.writeString(barcode);
        dest.writeString(city);
        dest.writeString(country_id);
        dest.writeString(created);
        dest.writeString(created_by);
        dest.writeString(eventsfor);
        dest.writeString(room_no);
        dest.writeString(image_after);
        dest.writeString(image_before);
        dest.writeString(isDraft);
        // isUpdated is written as is, so its "0" default survives a round trip unless a setter
        // changed it.
        dest.writeString(isUpdated);
        dest.writeString(modified);
        dest.writeString(modified_by);
        dest.writeString(open_requestno);
        dest.writeString(permission);
        dest.writeString(postal_code);
        dest.writeString(Expected_Start_Date);
        dest.writeString(Actual_Completion_Date);
        dest.writeString(completion_notes);
        dest.writeString(problem);
        dest.writeString(root_cause);
        dest.writeString(solution);
        dest.writeString(siteid);
        dest.writeString(state);
        dest.writeString(summary_of_issues);
        dest.writeString(work_instructions);
        dest.writeString(allocated_asset);
        dest.writeString(type);
        dest.writeString(checklist);
        dest.writeString(Expected_Completion_Date);
        dest.writeString(recurrence);
        dest.writeString(repeat_every);
        dest.writeString(recurring_ends_on);
        // This is the last string written, and the Parcel constructor reads creation_date just
        // before the checklist, matching this position.
        dest.writeString(creation_date);
        // writeParcelable accepts null and records it, so an object without a checklist can still
        // be parcelled.
        dest.writeParcelable(checklistObject, flags);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getWrid() {
        return wrid;
    }

    /**
     * Like every setter here except setIsUpdated, this only assigns and leaves isUpdated
     * unchanged.
     */
    public void setWrid(String wrid) {
        this.wrid = wrid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public String getMaintenance_issue() {
        return maintenance_issue;
    }

    public void setMaintenance_issue(String maintenance_issue) {
        this.maintenance_issue = maintenance_issue;
    }

    public String getMaintenance_type() {
        return maintenance_type;
    }

    public void setMaintenance_type(String maintenance_type) {
        this.maintenance_type = maintenance_type;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * The value is returned as stored, since no date format is checked or applied anywhere in this
     * class.
     */
    public String getReq_completion_date() {
        return req_completion_date;
    }

    public void setReq_completion_date(String req_completion_date) {
        this.req_completion_date = req_completion_date;
    }

    public String getRequested_by() {
        return requested_by;
    }

    public void setRequested_by(String requested_by) {
        this.requested_by = requested_by;
    }

    public String getVulnerable_occupier() {
        return vulnerable_occupier;
    }

    public void setVulnerable_occupier(String vulnerable_occupier) {
        this.vulnerable_occupier = vulnerable_occupier;
    }

    /**
     * active is returned as a string; no boolean conversion is done here.
     */
    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getAddress_1() {
        return address_1;
    }

    public void setAddress_1(String address_1) {
        this.address_1 = address_1;
    }

    public String getAddress_2() {
        return address_2;
    }

    public void setAddress_2(String address_2) {
        this.address_2 = address_2;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    public String getAssigned_user() {
        return assigned_user;
    }

    public void setAssigned_user(String assigned_user) {
        this.assigned_user = assigned_user;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getEventsfor() {
        return eventsfor;
    }

    public void setEventsfor(String eventsfor) {
        this.eventsfor = eventsfor;
    }

    public String getRoom_no() {
        return room_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }

    public String getImage_after() {
        return image_after;
    }

    public void setImage_after(String image_after) {
        this.image_after = image_after;
    }

    public String getImage_before() {
        return image_before;
    }

    public void setImage_before(String image_before) {
        this.image_before = image_before;
    }

    /**
     * May return null, since isDraft has no default and readString can yield null.
     */
    public String getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(String isDraft) {
        this.isDraft = isDraft;
    }

    public String getIsUpdated() {
        return isUpdated;
    }

    /**
     * The only setter that changes isUpdated; passing null replaces the "0" default with null.
     */
    public void setIsUpdated(String isUpdated) {
        this.isUpdated = isUpdated;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getOpen_requestno() {
        return open_requestno;
    }

    public void setOpen_requestno(String open_requestno) {
        this.open_requestno = open_requestno;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getExpected_Start_Date() {
        return Expected_Start_Date;
    }

    /**
     * Assigns without this. because the parameter begins in lowercase, so it does not hide the
     * capitalised field.
     */
    public void setExpected_Start_Date(String expected_Start_Date) {
        Expected_Start_Date = expected_Start_Date;
    }

    public String getActual_Completion_Date() {
        return Actual_Completion_Date;
    }

    /**
     * Follows the same pattern as setExpected_Start_Date: the lowercase parameter leaves the field
     * reachable by its bare name.
     */
    public void setActual_Completion_Date(String actual_Completion_Date) {
        Actual_Completion_Date = actual_Completion_Date;
    }

    public String getCompletion_notes() {
        return completion_notes;
    }

    public void setCompletion_notes(String completion_notes) {
        this.completion_notes = completion_notes;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getRoot_cause() {
        return root_cause;
    }

    public void setRoot_cause(String root_cause) {
        this.root_cause = root_cause;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSummary_of_issues() {
        return summary_of_issues;
    }

    public void setSummary_of_issues(String summary_of_issues) {
        this.summary_of_issues = summary_of_issues;
    }

    public String getWork_instructions() {
        return work_instructions;
    }

    public void setWork_instructions(String work_instructions) {
        this.work_instructions = work_instructions;
    }

    public String getAllocated_asset() {
        return allocated_asset;
    }

    public void setAllocated_asset(String allocated_asset) {
        this.allocated_asset = allocated_asset;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the string field, not the MDCheckList; getChecklistObject gives the nested
     * checklist.
     */
    public String getChecklist() {
        return checklist;
    }

    public void setChecklist(String checklist) {
        this.checklist = checklist;
    }

    public String getExpected_Completion_Date() {
        return Expected_Completion_Date;
    }

    /**
     * Like the two capitalised date setters above, this one writes the field directly without
     * this.
     */
    public void setExpected_Completion_Date(String expected_Completion_Date) {
        Expected_Completion_Date = expected_Completion_Date;
    }

    /**
     * recurrence, repeat_every and recurring_ends_on are independent strings, and nothing here
     * checks that they agree with each other.
     */
    public String getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public String getRepeat_every() {
        return repeat_every;
    }

    public void setRepeat_every(String repeat_every) {
        this.repeat_every = repeat_every;
    }

    public String getRecurring_ends_on() {
        return recurring_ends_on;
    }

    public void setRecurring_ends_on(String recurring_ends_on) {
        this.recurring_ends_on = recurring_ends_on;
    }

    /**
     * creation_date is separate from created; each has its own getter and neither is derived from
     * the other.
     */
    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    /**
     * Returns the stored reference itself, so changes made through it are seen by this object too.
     */
    public MDCheckList getChecklistObject() {
        return checklistObject;
    }

    /**
     * Stores the given reference without copying; null is allowed and is parcelled as null.
     */
    public void setChecklistObject(MDCheckList checklistObject) {
        this.checklistObject = checklistObject;
    }
}
