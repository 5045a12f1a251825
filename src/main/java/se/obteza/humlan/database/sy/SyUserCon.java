/*
 * Carries one staff user and that user's settings between the database layer and the client. This
 * covers identity and password data, account organisation, branch and unit, contact data,
 * catalogue and search preferences, and unit and language tables that are waiting to be saved.
 * Most fields are public and set directly, and a few are private behind getters and setters. clone
 * gives a shallow copy, so the copy and the original share the same tables, Vector and arrays.
 */
package se.obteza.humlan.database.sy;

import java.sql.Timestamp;
import java.util.Vector;

import se.obteza.humlan.util.OrderedTable;

/**
 * A staff user (table sy_user) with the user's settings.
 */
public class SyUserCon implements Cloneable {

    public String useridStr;
    public int roleIdint;
    public String roleNameStr;
    public String firstnameStr;
    public String surnameStr;
    public String passwordStr;
    /**
     * The password as bytes, kept beside the String in passwordStr; these are separate fields and
     * nothing here keeps them equal.
     */
    public byte[] passwordRaw;
    public boolean temporaryPasswordbool;
    /**
     * This field starts at 0 rather than null, unlike the other Integer fields, so unboxing it
     * before it is set does not throw.
     */
    public Integer pwdExpireInt = 0;
    public Integer loginAttempts;
    public Timestamp latestLogin;
    public boolean use2FABool;

    public int accOrgIdint;
    public String accOrgStr;
    public int branchIdint;
    public String branchStr;
    public int ciUnitIdint;
    public String ciUnitStr;
    public boolean chooseUnit;
    public int formatIdint;
    public String formatStr;

    public String eMailStr;
    public String phoneStr;
    public String faxStr;
    public boolean ifUserbool;
    public boolean templateUserbool;
    public String laLanguageStr;
    public Integer caMediaTypeIdInt;
    public String categoryStr;
    public String publicationCodeStr;
    public String langStr;
    public Integer loginInt;
    public Integer hitSortInt;
    public boolean showQuerybool;
    public String logoImageStr;
    public String logoUrlStr;
    public String externalUrlStr;
    public Integer opacDefPickupPlaceInt;
    public int opacTitleFormId;
    public boolean opacShowMap;
    public boolean useBorrPickup;
    public boolean almaCrdShowOrg;
    public boolean almaShowLoanOtherOrg;

    public boolean facetAgeGroupBool;
    public boolean facetAuthorBool;
    public boolean facetLanguageBool;
    public boolean facetLocMarcBool;
    public boolean facetMediaTypeBool;
    public boolean facetPublTypeBool;
    public boolean facetPublYearBool;
    public boolean extSearchSuggestion;
    public boolean intSearchSuggestion;
    public boolean settingsAtStartupBool;
    public boolean facetsAtStartupBool;
    public boolean fuzzyPatronSearch;
    public boolean fuzzyZeroHitsBool;
    public boolean showOnWayNewAsIn;
    public boolean useOddRowColor;
    public int fontSize;
    public String catalogFontName;
    public String clientFontName;
    public int sortOrderHitList;
    public int startWindowHeight;
    public int startWindowWidth;

    public String createdStr;
    public String modifiedStr;

    /**
     * These six unit tables and the two language tables below start as null, so a reader must
     * check for null before iterating them.
     */
    public OrderedTable<Integer, String> choosenUnitOrdTab;
    public OrderedTable<Integer, String> addUnitOrdTab;
    public OrderedTable<Integer, String> remUnitOrdTab;
    public OrderedTable<Integer, String> choosenStandardUnitOrdTab;
    public OrderedTable<Integer, String> addStandardUnitOrdTab;
    public OrderedTable<Integer, String> remStandardUnitOrdTab;
    public OrderedTable<String, String> languagesToAdd;
    public OrderedTable<String, String> languagesToDelete;
    /**
     * This is the only collection created up front, so it can be appended to without a null check;
     * a clone shares this same Vector with the original.
     */
    public Vector<SyUserHelpSettingsCon> syUserHelpSettingsVec = new Vector<SyUserHelpSettingsCon>();

    private String opacMapUrl;
    private boolean permitSMSService;
    private boolean permitOverdueWarning;
    private boolean userBlocked;
    private Integer ge_org_group_id;
    private String ge_org_group_name;
    private Integer webCiBorrCatId;
    private Integer webAgeBorrReg;
    private Integer webNodAccount;

    public String getOpacMapUrl() {
        return opacMapUrl;
    }

    public void setOpacMapUrl(String opacMapUrl) {
        this.opacMapUrl = opacMapUrl;
    }

    public boolean isPermitSMSService() {
        return permitSMSService;
    }

    public void setPermitSMSService(boolean permitSMSService) {
        this.permitSMSService = permitSMSService;
    }

    public boolean isPermitOverdueWarning() {
        return permitOverdueWarning;
    }

    public void setPermitOverdueWarning(boolean permitOverdueWarning) {
        this.permitOverdueWarning = permitOverdueWarning;
    }

    public boolean isUserBlocked() {
        return userBlocked;
    }

    public void setUserBlocked(boolean userBlocked) {
        this.userBlocked = userBlocked;
    }

    public Integer getGe_org_group_id() {
        return ge_org_group_id;
    }

    public void setGe_org_group_id(Integer ge_org_group_id) {
        this.ge_org_group_id = ge_org_group_id;
    }

    public String getGe_org_group_name() {
        return ge_org_group_name;
    }

    public void setGe_org_group_name(String ge_org_group_name) {
        this.ge_org_group_name = ge_org_group_name;
    }

    public Integer getWebCiBorrCatId() {
        return webCiBorrCatId;
    }

    public void setWebCiBorrCatId(Integer webCiBorrCatId) {
        this.webCiBorrCatId = webCiBorrCatId;
    }

    public Integer getWebAgeBorrReg() {
        return webAgeBorrReg;
    }

    public void setWebAgeBorrReg(Integer webAgeBorrReg) {
        this.webAgeBorrReg = webAgeBorrReg;
    }

    public Integer getWebNodAccount() {
        return webNodAccount;
    }

    public void setWebNodAccount(Integer webNodAccount) {
        this.webNodAccount = webNodAccount;
    }

    /**
     * super.clone copies every field as it is. Ints and booleans are copied by value, while
     * objects such as choosenUnitOrdTab, passwordRaw and syUserHelpSettingsVec are shared, so
     * changing one of them through the clone also changes the original.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this exception only for classes that do not implement Cloneable,
            // so with the implements clause above this branch does not run; if it did, the caller
            // would get this same object back rather than a copy.
            return this;
        }
    }
}
