/*
 * Supplies the answer-type string constants as public fields of one shared instance that is built
 * on first use.
 */
package com.obdetro.resinity.model.Checklist;

public class EnumCheckListAnswer {
    private static EnumCheckListAnswer enumCheckList = null;
    public String pass_fail = "pass_fail";
    public String single_line_text = "single_line_text";
    public String multi_line_text = "multi_line_text";
    public String radio = "radio";
    public String checkbox = "checkbox";
    public String radio_yes_no = "radio_yes_no";
    public String radio_yes_no_with_no_single = "radio_yes_no_with_no_single";
    public String radio_yes_no_with_yes_single = "radio_yes_no_with_yes_single";
    public String radio_yes_no_with_yes_multi = "radio_yes_no_with_yes_multi";
    public String select = "select";
    public String date = "date";
    public String number = "number";
    public String phone = "phone";
    public String photo = "photo";
    public String temperature = "temperature";
    /**
     * Unlike its neighbours, the field name is camel case while the value uses underscores.
     */
    public String simplePassFail = "simple_pass_fail";
    public String multiple_answers = "multiple_answers";
    public String signature = "signature";

    /**
     * Builds the instance on the first call and returns that same object on every later call; the
     * null check is not synchronized.
     */
    public static EnumCheckListAnswer getInstance(){
        if (enumCheckList == null){
            enumCheckList = new EnumCheckListAnswer();
        }
        return enumCheckList;
    }
}
