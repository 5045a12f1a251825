/*
 * Collects the addressing, body and attachment settings for one outgoing mail and hands them to a
 * database stored procedure that does the sending. Constructors and setters fill the fields.
 * sendMail passes all of them to the single-message procedure, while sendMailMany sends one
 * subject, body and attachment to the borrower ids in borrIdTab and returns the error rows that
 * procedure reports. Both send methods turn a non-empty body into a CLOB and read the attachment
 * file into bytes before binding, then release both after the call. Values are bound by a sequence
 * of unnamed setIn calls, so reordering or inserting one shifts what the procedure receives.
 * getFileContent is a standalone helper that reads a text file with control characters blanked.
 */
package se.obteza.humlan.database.ge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Array;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * Class with methods for sending mails
 */
public class SendMail
{

    /**
     * Shared by all instances; the setters log each value at debug level, including the whole body
     * text.
     */
    private static Logger logger = Logger.getLogger(SendMail.class);

    /**
     * Used both to create the CLOB and to run the procedure, so a null connection makes either
     * send method fail.
     */
    private DBConn dbConn = null;
    private String sender;
    /**
     * Passed to the procedure as one string exactly as given; no splitting or validation happens
     * here.
     */
    private String recipients;
    private String copyCarbon;
    private String replyTo;
    private String subject;
    private String bodyContent;
    private boolean asyncron = false;

    /**
     * The display-name fields are bound only by sendMail; sendMailMany does not pass them.
     */
    private String senderNames;
    private String recipientNames;
    private String copyCarbonNames;
    private String replyToNames;

    /**
     * UTF-8 is the default, but the constructors that take an attachment switch the body to
     * Latin-1.
     */
    private String bodyContentMimeType = TEXT_PLAIN_UTF_8;
    private String attachmentMimeType = TEXT_PLAIN_UTF_8;
    private String attachmentName;
    /**
     * Holds a file path, not content; the send methods read the file at that path into
     * attachmentContentBytesArray.
     */
    private String attachment;

    /**
     * When both ciBorrId and geMsgTypeId are non-null, sendMail passes a logging flag of 1 in
     * front of them.
     */
    private Integer ciBorrId;
    private Integer geMsgTypeId;
    /**
     * Read only by sendMailMany; the setter keeps the caller's array reference, so changes the
     * caller makes before sending are picked up.
     */
    private Integer[] borrIdTab;

    /**
     * Both buffers are instance fields filled during a send and released after the procedure
     * returns.
     */
    private Clob bodyContentCLOB = null;
    byte[] attachmentContentBytesArray = null;

    public static final String TEXT_PLAIN_UTF_8 = "text/plain; charset=utf-8";
    public static final String TEXT_HTML_UTF_8 = "text/html; charset=utf-8";
    public static final String TEXT_PLAIN_LAT_1 = "text/plain; charset=ISO-8859-1";
    public static final String TEXT_HTML_LAT_1 = "text/html; charset=ISO-8859-1";

    public SendMail(DBConn db) {
        this.dbConn = db;
    }

    /**
     * Every value goes through its setter, so sender, reply-to, recipients, body and subject are
     * debug-logged; both MIME types stay at the UTF-8 defaults.
     */
    public SendMail(DBConn dbConn, String recipients, String sender, String replyTo, String subject, String msg, Integer borrId, Integer msgTypeId) {
        this.dbConn = dbConn;
        setBodyContent(msg);
        setCiBorrId(borrId);
        setGeMsgTypeId(msgTypeId);
        setSender(sender);
        setSubject(subject);
        setReplyTo(replyTo);
        setRecipients(recipients);
    }

    /**
     * Same as the previous constructor plus an attachment path and name; both body and attachment
     * are marked Latin-1 plain text.
     */
    public SendMail(DBConn dbConn, String recipients, String sender, String replyTo, String subject, String msg, Integer borrId, Integer msgTypeId, String attachment, String attachmentName) {
        this.dbConn = dbConn;
        setBodyContent(msg);
        setCiBorrId(borrId);
        setGeMsgTypeId(msgTypeId);
        setSender(sender);
        setSubject(subject);
        setReplyTo(replyTo);
        setRecipients(recipients);
        setAttachment(attachment);
        setAttachmentName(attachmentName);
        setBodyContentMimeType(TEXT_PLAIN_LAT_1);
        setAttachmentMimeType(TEXT_PLAIN_LAT_1);
    }

    /**
     * Here the caller chooses the attachment MIME type, while the body is still fixed to Latin-1
     * plain text.
     */
    public SendMail(DBConn dbConn, String recipients, String sender, String replyTo, String subject, String msg, Integer borrId, Integer msgTypeId, String attachment, String attachmentName, String attachmentMimeType) {
        this.dbConn = dbConn;
        setBodyContent(msg);
        setCiBorrId(borrId);
        setGeMsgTypeId(msgTypeId);
        setSender(sender);
        setSubject(subject);
        setReplyTo(replyTo);
        setRecipients(recipients);
        setAttachment(attachment);
        setAttachmentName(attachmentName);
        setBodyContentMimeType(TEXT_PLAIN_LAT_1);
        setAttachmentMimeType(attachmentMimeType);
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setBodyContentMimeType(String bodyContentMimeType) {

        this.bodyContentMimeType = bodyContentMimeType;

    }

    public String getBodyContentMimeType() {

        return bodyContentMimeType;

    }

    public void setAttachmentMimeType(String attachmentMimeType) {

        this.attachmentMimeType = attachmentMimeType;

    }

    public String getAttachmentMimeType() {

        return attachmentMimeType;

    }

    public void setAttachmentName(String attachmentName) {

        this.attachmentName = attachmentName;

    }

    public String getAttachmentName() {

        return attachmentName;

    }

    public void setSenderNames(String senderNames) {

        this.senderNames = senderNames;

    }

    public String getSenderNames() {

        return senderNames;

    }

    public void setRecipientNames(String recipientNames) {

        this.recipientNames = recipientNames;

    }

    public String getRecipientNames() {

        return recipientNames;

    }

    public void setCopyCarbonNames(String copyCarbonNames) {

        this.copyCarbonNames = copyCarbonNames;

    }

    public String getCopyCarbonNames() {

        return copyCarbonNames;

    }

    public void setReplyToNames(String replyToNames) {

        this.replyToNames = replyToNames;

    }

    public String getReplyToNames() {

        return replyToNames;

    }

    public void setCopyCarbon(String copyCarbon) {
        this.copyCarbon = copyCarbon;
    }

    public String getCopyCarbon() {
        return copyCarbon;
    }

    public void setAsyncron(boolean asyncron) {
        this.asyncron = asyncron;
    }

    public boolean isAsyncron() {
        return asyncron;
    }

    /**
     * Sender, reply-to and recipients have private setters, so only the constructors can set them;
     * the one-argument constructor leaves them null.
     */
    private void setSender(String sender) {

        logger.debug("Sender: " + sender);

        this.sender = sender;

    }

    public String getSender() {
        return sender;
    }

    private void setReplyTo(String replyTo) {
        logger.debug("Reply to: " + replyTo);
        this.replyTo = replyTo;
    }

    public String getReplyTo() {
        return replyTo;
    }

    private void setRecipients(String recipients) {
        logger.debug("Recipients: " + recipients);
        this.recipients = recipients;
    }

    public String getRecipients() {
        return recipients;
    }

    public void setBodyContent(String bodyContent) {
        logger.debug("Message: " + bodyContent);
        this.bodyContent = bodyContent;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void setSubject(String subject) {
        logger.debug("Subject: " + subject);
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setBorrIdTab(Integer[] borrIdTab) {
        this.borrIdTab = borrIdTab;
    }

    public Integer getCiBorrId() {
        return ciBorrId;
    }

    public void setCiBorrId(Integer ciBorrId) {
        this.ciBorrId = ciBorrId;
    }

    public Integer getGeMsgTypeId() {
        return geMsgTypeId;
    }

    public void setGeMsgTypeId(Integer geMsgTypeId) {
        this.geMsgTypeId = geMsgTypeId;
    }


    /**
     * Sets In parameters to the send_email stored procedure and runs it
     */
    public void sendMail() throws SQLException, IOException {

        SPObj spObj = new SPObj("pkg_ci_mime.send_email");

        // When both body and attachment are null or empty, no CLOB is made and no file is read, so
        // the procedure receives whatever the two buffer fields already hold, which is null on a
        // new object.
        if (getBodyContent() != null && getBodyContent().length() > 0 || (getAttachment() != null && getAttachment().length() > 0)) {
            // Create a CLOB datatype in order to get the full length of the body text
            if (getBodyContent() != null && getBodyContent().length() > 0) {
                bodyContentCLOB = spObj.createCLOB(dbConn.getConnection(), getBodyContent(), true);
            }

            // Read the complete file content to get the full length array
            if (getAttachment() != null && getAttachment().length() > 0) {
                File file = new File(getAttachment()); //initialize File object and passing path as argument
                attachmentContentBytesArray = new byte[(int)file.length()];
                // A missing or unreadable path throws an IOException here, before anything is
                // bound or sent.
                FileInputStream fis = new FileInputStream(file);
                fis.read(attachmentContentBytesArray);  //read file into bytes[]
                fis.close();
            }

        }

        // The asynchronous flag goes first as 1 or 0; sendMailMany passes it second, after the
        // user id.
        spObj.setIn(isAsyncron() ? 1 : 0);
        spObj.setIn(getRecipients());
        spObj.setIn(getSender());
        spObj.setIn(getSubject());
        spObj.setIn(getReplyTo());
        spObj.setIn(getCopyCarbon());
        spObj.setIn(getRecipientNames());
        spObj.setIn(getSenderNames());
        spObj.setIn(getReplyToNames());
        spObj.setIn(getCopyCarbonNames());
        // When the body was empty this binds a null CLOB.
        spObj.setIn(bodyContentCLOB, true);
        spObj.setIn(getBodyContentMimeType());
        // The attachment is bound as a blob; it is null when no attachment path was given.
        spObj.setInBlob(attachmentContentBytesArray);
        spObj.setIn(getAttachmentMimeType());
        spObj.setIn(getAttachmentName());
        // The branch id comes from GlobalInfo rather than from this object.
        spObj.setIn(GlobalInfo.getBranchId());

        // Log the message only when both borrower and message type are given
        if ((getCiBorrId() != null) && (getGeMsgTypeId() != null)) {
            // Example: ciBorrId 42 and geMsgTypeId null give flag 0, yet the next two bindings
            // still pass 42 and null.
            spObj.setIn(Integer.valueOf(1));
        } else {
            spObj.setIn(Integer.valueOf(0));
        }
        spObj.setIn(getCiBorrId());
        spObj.setIn(getGeMsgTypeId());
        spObj.setIn(Integer.valueOf(1));

        dbConn.exesp(spObj);

        /* Free the CLOB resource */
        if (bodyContentCLOB != null) {
            bodyContentCLOB.free();
        }

        /* Free the resource */
        if (attachmentContentBytesArray != null) {
            // Dropping the reference lets the attachment bytes be garbage-collected; the next send
            // reads the file again.
            attachmentContentBytesArray = null;
        }
    }


    /**
     * Sets In parameters to the ci_send_mail_for_many stored procedure and runs it
     */
    public Vector<SyErrorLogCon> sendMailMany() throws SQLException, IOException {

        SPObj spObj = new SPObj("pkg_ci_mime.ci_send_mail_for_many");

        if ((getBodyContent() != null && getBodyContent().length() > 0) || (getAttachment() != null && getAttachment().length() > 0)) {
            // Create a CLOB datatype in order to get the full length of the body text
            if (getBodyContent() != null && getBodyContent().length() > 0) {
                bodyContentCLOB = spObj.createCLOB(dbConn.getConnection(), getBodyContent(), true);
            }

            // Read the complete file content to get the full length array
            if (getAttachment() != null && getAttachment().length() > 0) {
                File file = new File(getAttachment()); //initialize File object and passing path as argument
                attachmentContentBytesArray = new byte[(int)file.length()];
                FileInputStream fis = new FileInputStream(file);
                fis.read(attachmentContentBytesArray);  //read file into bytes[]
                fis.close();
            }

        }

        // Wraps borrIdTab in an SQL array of the type GlobalInfo names; borrIdTab must be set
        // before this method is called.
        Array toSendArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), borrIdTab);

        // Registers an output array named errorLog, which the procedure fills and which is read
        // back after execution.
        spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());

        // The current user id comes from GlobalInfo and is bound first in this procedure's
        // sequence.
        spObj.setIn(GlobalInfo.getUserId());

        spObj.setIn(isAsyncron() ? 1 : 0);
        spObj.setInARRAY(toSendArray);
        spObj.setIn(1);
        spObj.setIn(getSubject());
        spObj.setIn(bodyContentCLOB, true);
        spObj.setInBlob(attachmentContentBytesArray);
        spObj.setIn(getAttachmentName());
        spObj.setIn(getAttachmentMimeType());

        dbConn.exesp(spObj);

        /* Free the CLOB resource */
        if (bodyContentCLOB != null) {
            bodyContentCLOB.free();
        }

        /* Free the resource */
        if (attachmentContentBytesArray != null) {
            attachmentContentBytesArray = null;
        }

        // The output array is read only after the procedure has run and the input buffers are
        // released.
        Array errorLogArr = spObj.getArray("errorLog");
        if (errorLogArr != null)
        {
            Vector<SyErrorLogCon> retVec = new Vector<SyErrorLogCon>();

            // Each element is expected to be a Struct whose first four attributes are error id,
            // code, message and procedure name, each cast to String.
            Object[] arrObj = (Object[]) errorLogArr.getArray();
            for (int i=0, length=arrObj.length; i<length; i++)
            {
                // Null elements in the returned array are skipped.
                if ((Struct)arrObj[i] != null)
                {
                    Object[] structObj = ((Struct)arrObj[i]).getAttributes();
                    SyErrorLogCon errorLog = new SyErrorLogCon();
                    errorLog.setErrorIDStr((String)structObj[0]);
                    errorLog.setErrorCodeStr((String)structObj[1]);
                    errorLog.setErrorMessageStr((String)structObj[2]);
                    errorLog.setProcedureNameStr((String)structObj[3]);

                    // Entries whose error id is null are dropped; kept entries are logged at info
                    // level.
                    if (errorLog.getErrorIDStr() != null) {
                        logger.info(errorLog.toString());
                        retVec.add(errorLog);
                    }

                }
            }
            // Null is returned both when no array comes back and when no entry is kept, so callers
            // never receive an empty vector.
            if (retVec.size() == 0) {
                return null;
            }
            return retVec;
        }

        return null;
    }


    /**
     * Get content of a file and converts illegal characters to blanks.
     *
     * @param fileName  The name of the file to read the content from
     * @return          The contents as a string
     */
    public static String getFileContent(String fileName) {
        // On any exception the message is logged at debug and "" is returned, so a missing file
        // looks the same as an empty one.
        String tempStr = "";
        try {
            long fileLength = 0;
            File file = new File(fileName);
            BufferedReader fileReader = new BufferedReader(new FileReader(fileName));

            fileLength = file.length();
            // The buffer is sized by the file's byte length, but FileReader decodes with the
            // platform charset, so multibyte text yields fewer chars and the unused slots stay
            // '\0'. The loop below turns them into spaces: a 10-byte file holding 8 chars returns
            // those 8 chars plus 2 spaces.
            char[] charArr = new char[(int)fileLength];

            fileReader.read(charArr);

            StringBuilder strBuf = new StringBuilder();
            for (int i=0, length=charArr.length; i<length; i++) {
                // Every char below 32 except newline becomes a space, so tabs and carriage returns
                // are blanked: "a\r\nb" becomes "a \nb".
                if (charArr[i] != '\n' && charArr[i] < 32  ) {
                    charArr[i] = 32;
                }
                strBuf.append(charArr[i]);
            }

            tempStr = strBuf.toString();

            fileReader.close();

        } catch (Exception e) {
            logger.debug(e.getMessage());
        }

        return tempStr;

    }
}
