/*
 * Parses the JSON replies into lists holding one model, built from the top-level "status" and
 * results.msg. parseFeed also copies user name, mobile number and code when the status contains
 * "OK". The other two methods keep only the message and status. On a JSONException each one prints
 * the stack trace and returns null, so callers must handle null.
 */
package com.garrerix.jre.jrecharge;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler {

    public static List<ResponseModel> parseFeed(String content) {
        try
        {
            // Logs the raw reply before parsing, so invalid JSON still shows in the log.
            Log.e("-------->", "" + content);
            List<ResponseModel> feedModelArrayList = new ArrayList<ResponseModel>();
            JSONObject jsonObject = new JSONObject(content);
            Log.e("JSON response", "" + jsonObject);
            String msg;
            ResponseModel _responseModel = new ResponseModel();
            String status=jsonObject.getString("status");

            {
                JSONObject jsonObjectResult = jsonObject.getJSONObject("results");

                msg=jsonObjectResult.getString("msg");
                    // The extra fields are read only for an "OK" status; with any other status,
                    // the model leaves them unset. If an "OK" reply lacks any of the three keys,
                    // getString throws and the whole method returns null.
                    if (status.contains("OK")) {
                        _responseModel.setUserName(jsonObjectResult.getString("uacname"));
                        _responseModel.setMobileNo(jsonObjectResult.getString("pbcmnod"));
                        _responseModel.setCode(jsonObjectResult.getString("vguidcode"));
                    }

                    _responseModel.setResults(msg);

                        // Reads "status" again and gets the same value as status above.
                        _responseModel.setStatus(jsonObject.getString("status"));


                    feedModelArrayList.add(_responseModel);
                }

            return feedModelArrayList;
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
    public static List<ResultsModel> parseFeedCreateNewCustomer(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            List<ResultsModel> feedModelArrayList = new ArrayList<ResultsModel>();

           ResultsModel resultsModel = new ResultsModel();
            // A reply missing "status", "results" or results.msg throws here or just below, and
            // the method returns null.
            String status = jsonObject.getString("status");
            JSONObject jsonObjectResult=jsonObject.getJSONObject("results");

            String msg=jsonObjectResult.getString("msg");

            resultsModel.setMessage(msg);

            resultsModel.setStatus(status);


            feedModelArrayList.add(resultsModel);

            return feedModelArrayList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
         return null;
    }
    /**
     * Builds one OtpModel whose OtpResults holds results.msg and whose status is the top-level
     * "status". A reply missing either value gives null instead of a list.
     */
    public static List<OtpModel> parseFeeds(String content) {
        try
        {
            Log.e("-------->", "" + content);
            List<OtpModel> feedModelArrayList = new ArrayList<OtpModel>();
            JSONObject jsonObject = new JSONObject(content);
            Log.e("JSON response", "" + jsonObject);
            OtpModel otpModel = new OtpModel();

            JSONObject jsonObjectResult = jsonObject.getJSONObject("results");

            OtpResults otpResults = new OtpResults();

            otpResults.setMessage(jsonObjectResult.getString("msg"));

            otpModel.setResults(otpResults);

                otpModel.setStatus(jsonObject.getString("status"));


            feedModelArrayList.add(otpModel);

            return feedModelArrayList;
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
    }
