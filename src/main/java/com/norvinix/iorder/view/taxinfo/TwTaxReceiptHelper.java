/*
 * Checks the codes typed for non-base tax receipts and maps each result to a user-facing message.
 * One eagerly built instance is shared through getInstance, and it holds no state between calls.
 * isValidTaiwanCompanySerial runs a weighted digit checksum over an 8-digit business number.
 * validateCarrierID sorts a barcode by its first character and length, and validateDonatee
 * requires an all-digit code. Each check returns a TAX_RECEIPT_VALIDATE_RESULT, and
 * taxReceiptByErrorString turns that value into text.
 */
package com.norvinix.iorder.view.taxinfo;

import com.norvinix.iorder.utility.RegHelper;
import com.norvinix.iorder.utility.StringHelper;

public class TwTaxReceiptHelper {
    /**
     * Results of every check in this class; SUCCESS is the only passing value.
     */
    public enum TAX_RECEIPT_VALIDATE_RESULT {
        TAX_RECEIPT_VALIDATE_RESULT_SUCCESS,
        TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_BUYER_SERIAL,
        TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_PREFIX,
        TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_CHARACTER,
        TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_LENGTH,
        TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PERSONAL_ID_CARRIER_PREFIX,
        TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PERSONAL_ID_CARRIER_LENGTH,
        TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_DONATEE_LENGTH,
        TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_DONATEE_CHARACTER,
        TAX_RECEIPT_VALIDATE_RESULT_ERROR_DONATEE_PROHIBITED,
        TAX_RECEIPT_VALIDATE_RESULT_ERROR_BUYER_SERIAL_CARRIER_PROHIBITED,
        TAX_RECEIPT_VALIDATE_RESULT_ERROR_END,

        ;

        /**
         * Gives SUCCESS and every other value with no case of its own the code 0; the listed
         * errors get 1 to 11 in order of declaration.
         */
        public static int toInteger(TAX_RECEIPT_VALIDATE_RESULT item) {
            switch (item) {
                case TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_BUYER_SERIAL:
                    return 1;
                case TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_PREFIX:
                    return 2;
                case TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_CHARACTER:
                    return 3;
                case TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_LENGTH:
                    return 4;
                case TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PERSONAL_ID_CARRIER_PREFIX:
                    return 5;
                case TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PERSONAL_ID_CARRIER_LENGTH:
                    return 6;
                case TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_DONATEE_LENGTH:
                    return 7;
                case TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_DONATEE_CHARACTER:
                    return 8;
                case TAX_RECEIPT_VALIDATE_RESULT_ERROR_DONATEE_PROHIBITED:
                    return 9;
                case TAX_RECEIPT_VALIDATE_RESULT_ERROR_BUYER_SERIAL_CARRIER_PROHIBITED:
                    return 10;
                case TAX_RECEIPT_VALIDATE_RESULT_ERROR_END:
                    return 11;
                default:
                    return 0;
            }
        }

    }

    ;

    /**
     * Created when the class loads, so every getInstance call returns the same object.
     */
    private static final TwTaxReceiptHelper ourInstance = new TwTaxReceiptHelper();

    public static TwTaxReceiptHelper getInstance() {
        return ourInstance;
    }

    private TwTaxReceiptHelper() {
    }

    // 驗證統編
    public TAX_RECEIPT_VALIDATE_RESULT isValidTaiwanCompanySerial(String szCompanySerialID) {

        int iCheckSum = 0;
        // Weight for each of the 8 digits, by position.
        int[] cnt = {1, 2, 1, 2, 1, 2, 4, 1};

        //基本格式
        if (StringHelper.isEmpty(szCompanySerialID)) {
            return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_BUYER_SERIAL;
        } else {
            // only 8 plain digits can be parsed below without throwing
            if (!szCompanySerialID.matches("[0-9]{8}")) {
                return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_BUYER_SERIAL;
            }
            // The regex above allows at most 99999999, which fits in an int. The l == 0 test
            // rejects "00000000", whose weighted sum would otherwise pass.
            long l = Integer.valueOf(szCompanySerialID);
            if (l == 0 || szCompanySerialID.length() != 8) {
                return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_BUYER_SERIAL;
            }
        }

        //檢查統編
        for (int idx = 0; idx < 8; idx++) {
            // Each digit is multiplied by its weight. A product can be up to 9×4=36, and its tens
            // and units digits are added separately.
            int iValue = (Integer.parseInt(szCompanySerialID.charAt(idx) + "")) * cnt[idx];

            // For example, "10000009" gives products 1,0,0,0,0,0,0,9, so the sum is 1+9=10, and 10
            // % 10 == 0 passes.
            int iLen = iValue / 10;
            int iRem = iValue % 10;
            iCheckSum += iLen;
            iCheckSum += iRem;
        }

        boolean isValid = false;
        if (iCheckSum % 10 == 0) isValid = true;
        // When the seventh digit is 7, its product 28 adds 2+8=10. Adding 1 modulo 10 equals
        // counting that 10 as 1, so either reading is accepted.
        if (szCompanySerialID.charAt(6) == '7' && (iCheckSum + 1) % 10 == 0) isValid = true;
        if (isValid) {
            return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_SUCCESS;
        }

        return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_BUYER_SERIAL;
    }


    public TAX_RECEIPT_VALIDATE_RESULT validateCarrierID(String szBarCode) {

        // Strips newlines and spaces, so pasted or scanned barcodes with line breaks or gaps are
        // still read.
        szBarCode = szBarCode.replace("\n", "");
        szBarCode = szBarCode.replace(" ", "");

        if ( StringHelper.isEmpty(szBarCode)) {
            // Empty after stripping reports a length error. The caller also catches empty input
            // first and reports the same error.
            return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_LENGTH;
        }

        //手機/自然人憑證
        if (szBarCode.startsWith("/")) {
            // A "/" code must be exactly 8 characters: the slash plus 7.
            if (szBarCode.length() != 8){
                return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_LENGTH;
            }

            // After the slash, only digits, uppercase letters, '+', '-' and '.' are allowed, so
            // lowercase letters fail, e.g. "/abc1234".
            String szBarPattern = "^(/{1}[0-9A-Z\\+\\-\\.]{7})";
            String szCmd = RegHelper.regHelper(szBarCode, szBarPattern, 1);
            // A null result from RegHelper is taken to mean the pattern did not match.
            if (szCmd == null) {
                return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_CHARACTER;
            }

            return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_SUCCESS;
        } else {
            // Any code not starting with "/" must be exactly 16 characters; all other lengths fail
            // with the personal-ID length error.
            if (szBarCode.length() == 16) {
                // Two uppercase letters, then 14 digits, e.g. "AB12345678901234" passes.
                String szBarPattern = "^[A-Z]{2}[0-9]{14}";
                String szCmd = RegHelper.regHelper(szBarCode, szBarPattern, 1);
                if (szCmd == null) {
                    return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PERSONAL_ID_CARRIER_PREFIX;
                }

            } else {
                return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PERSONAL_ID_CARRIER_LENGTH;
            }

            return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_SUCCESS;
        }
    }

    public TAX_RECEIPT_VALIDATE_RESULT validateDonatee(String donateeId) {

        if (StringHelper.isEmpty(donateeId)) {
            return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_DONATEE_LENGTH;
        }

        // The only length rule is a minimum of 3 characters; there is no upper limit.
        if (donateeId.length() < 3) {
            return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_DONATEE_LENGTH;
        }

        // Anchored at both ends, so one non-digit anywhere fails, e.g. "12a4".
        String szBarPattern = "^([0-9]+)$";
        String szCmd = RegHelper.regHelper(donateeId, szBarPattern, 1);

        if (szCmd == null) {
            return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_DONATEE_CHARACTER;
        }

        return TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_SUCCESS;
    }

    /**
     * Some carrier results share a message. DONATEE_LENGTH, SUCCESS and END have no case here and
     * get the generic message.
     */
    public String taxReceiptByErrorString(TAX_RECEIPT_VALIDATE_RESULT item) {
        if (item == TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_BUYER_SERIAL)
            return "統編格式錯誤";
        else if (item == TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_PREFIX)
            return "載具條碼格式錯誤";
        else if (item == TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_LENGTH)
            return "載具條碼長度錯誤";
        else if (item == TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PERSONAL_ID_CARRIER_PREFIX)
            return "載具條碼格式錯誤";
        else if (item == TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PERSONAL_ID_CARRIER_LENGTH)
            return "載具條碼長度錯誤";
        else if (item == TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_DONATEE_CHARACTER)
            return "慈善機構代號格式錯誤";
        else if (item == TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_DONATEE_PROHIBITED)
            return "慈善機構代號格式錯誤";
        else if (item == TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_BUYER_SERIAL_CARRIER_PROHIBITED)
            return "統編格式錯誤";
        else if (item == TAX_RECEIPT_VALIDATE_RESULT.TAX_RECEIPT_VALIDATE_RESULT_ERROR_INVALID_PHONE_CARRIER_CHARACTER)
            return "載具格式錯誤";

        return "發票未知錯誤";
    }
}
