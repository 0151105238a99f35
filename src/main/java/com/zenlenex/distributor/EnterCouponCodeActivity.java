/*
 * Lets a user type master codes one at a time, checks each against the validate endpoint, then
 * posts the whole shared list as one dispatch. Both buttons go through startRequest, which stops
 * the request when offline and otherwise shows pDialog. Each reply goes through a Reply subclass
 * that dismisses pDialog before onReply runs, so the dialog shows from send until a reply or error
 * arrives. Codes live in the static scaned_codes list of DispatchToDistributorActivity, so codes
 * added here are seen by that screen, and a successful save clears the list and closes this
 * screen.
 */
package com.zenlenex.distributor;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlenex.distributor.SetterGetter.OnlyResult;
import com.zenlenex.distributor.SetterGetter.ValidateMasterCode;
import com.zenlenex.distributor.Utils.ConnectionDetector;
import com.zenlenex.distributor.Utils.SessionManager;

import org.json.JSONObject;

import java.util.Arrays;

import static com.zenlenex.distributor.DispatchToDistributorActivity.scaned_codes;

/**
 * Manual entry: a typed master code is validated as a scanned one is and joins the shared
 * DispatchToDistributorActivity.scaned_codes; save posts that list for the invoice, date and
 * distributor that the dispatch screen hands in.
 */
public class EnterCouponCodeActivity extends FragmentActivity {

    /**
     * Shared by both reply handlers to map the JSON replies onto the model classes.
     */
    Gson gson;
    ProgressDialog pDialog;
    LinearLayout back;
    EditText enter_coupon_code;
    TextView ActivityName, add, save, scaned_count;

    /**
     * Two endpoints: the first validates one typed code, the second saves the whole list.
     */
    String VALIDATEMASTERCODE = "http://backend.example/api/validateMastercode",
            SAVECOUPONURL = "http://backend.example/api/createDispatch";
    /**
     * Invoice number, invoice date and distributor id from the launching intent; each is null when
     * its extra is absent, as when a test opens this screen with only DistbId.
     */
    String EnvoiceNo, EnvoiceDate, DistbId;

    SessionManager sm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_coupon_code);

        gson = new GsonBuilder().create();
        sm = new SessionManager(EnterCouponCodeActivity.this);
        // Read once here; the values then stay fixed for the life of this screen and go into every
        // save.
        EnvoiceNo = getIntent().getStringExtra("EnvoiceNo");
        EnvoiceDate = getIntent().getStringExtra("EnvoiceDate");
        DistbId = getIntent().getStringExtra("DistbId");

        back = findViewById(R.id.back_layout);
        ActivityName = findViewById(R.id.ActivityName);
        ActivityName.setText("Enter Coupon Code");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        enter_coupon_code = findViewById(R.id.enter_coupon_code);
        add = findViewById(R.id.add);
        save = findViewById(R.id.save);
        scaned_count = findViewById(R.id.scaned_count);
        // Counts from the shared list, so codes scanned before this screen opened count too: one
        // scanned code shows "Successfully Scanned 1".
        scaned_count.setText("Successfully Scanned " + scaned_codes.size());

        pDialog = new ProgressDialog(EnterCouponCodeActivity.this);
        pDialog.setMessage("Please wait...");
        // Cancelable, so the user can dismiss the wait before the reply comes; the reply handlers
        // still run when it does.
        pDialog.setCancelable(true);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so surrounding spaces are not sent and a blank entry counts as empty.
                String code = enter_coupon_code.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast.makeText(EnterCouponCodeActivity.this, "Please Enter Coupon Code !!", Toast.LENGTH_SHORT).show();
                } else if (startRequest()) {
                    AndroidNetworking.post(VALIDATEMASTERCODE)
                            .addBodyParameter("mastercode", code)
                            .setTag(EnterCouponCodeActivity.this)
                            .setPriority(Priority.IMMEDIATE)
                            .build()
                            .getAsJSONObject(new Reply() {
                                @Override
                                void onReply(JSONObject response) {
                                    // The reply is turned back into text with String.valueOf and
                                    // parsed by Gson into the model.
                                    ValidateMasterCode result = gson.fromJson(String.valueOf(response), ValidateMasterCode.class);
                                    // Only code "1" accepts. The code added is the one the server
                                    // returns in data, not the typed text, and the field is then
                                    // cleared for the next entry. Any other code leaves the list
                                    // alone and shows the server's message, for example "Master
                                    // code NOPE is not valid".
                                    if (result.getCode().equals("1")) {
                                        scaned_codes.add(result.getData().getCode());
                                        enter_coupon_code.setText("");
                                        scaned_count.setText("Successfully Scanned " + scaned_codes.size());
                                    } else {
                                        Toast.makeText(EnterCouponCodeActivity.this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joined as the scan flow joins them: "A1, B2, C3".
                String tokens = Arrays.toString(scaned_codes.toArray()).replace("[", "").replace("]", "");
                // An empty list prints as "[]", which becomes "" once the brackets are stripped,
                // so nothing is posted and a toast asks for a code.
                if (tokens.equals("")) {
                    Toast.makeText(EnterCouponCodeActivity.this, "Enter Coupon Code !!", Toast.LENGTH_SHORT).show();
                } else if (startRequest()) {
                    // One post carries the distributor, invoice, date, the logged-in user's id and
                    // all codes; the server's reply decides whether the batch is kept.
                    AndroidNetworking.post(SAVECOUPONURL)
                            .addBodyParameter("distributor_id", DistbId)
                            .addBodyParameter("invoice_no", EnvoiceNo)
                            .addBodyParameter("invoice_date", EnvoiceDate)
                            .addBodyParameter("user_id", sm.getDealerDetails().get(SessionManager.USER_ID))
                            .addBodyParameter("mastercodes", tokens)
                            .setTag(EnterCouponCodeActivity.this)
                            .setPriority(Priority.IMMEDIATE)
                            .build()
                            .getAsJSONObject(new Reply() {
                                @Override
                                void onReply(JSONObject response) {
                                    OnlyResult result = gson.fromJson(String.valueOf(response), OnlyResult.class);
                                    // On success the shared list is emptied before finishing, so
                                    // the dispatch screen's next batch starts from zero, and the
                                    // toast shows scan_message, for example "2 codes saved for
                                    // invoice INV-7". On rejection the list stays whole, so the
                                    // same codes can be saved again.
                                    if (result.getCode().equalsIgnoreCase("1")) {
                                        scaned_codes.clear();
                                        Toast.makeText(EnterCouponCodeActivity.this, response.optString("scan_message"), Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        Toast.makeText(EnterCouponCodeActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
    }

    /** Without a connection nothing is sent; with one, the progress dialog shows until the reply. */
    private boolean startRequest() {
        // A new detector on each call, so connectivity is checked at the moment of the tap.
        if (!new ConnectionDetector(EnterCouponCodeActivity.this).isConnectingToInternet()) {
            Toast.makeText(EnterCouponCodeActivity.this, "No Internet !!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Shown only when a request will follow, because only Reply dismisses it.
        pDialog.show();
        return true;
    }

    /** Ends a request: the progress dialog goes, then the reply is read or the error is shown. */
    abstract class Reply implements JSONObjectRequestListener {
        /**
         * Runs on the main looper after the dialog is dismissed, so subclasses can touch views,
         * show toasts and finish directly.
         */
        abstract void onReply(JSONObject response);

        @Override
        public void onResponse(JSONObject response) {
            // Dismissed before onReply, so no dialog is left showing even when the reply finishes
            // the screen.
            pDialog.dismiss();
            onReply(response);
        }

        @Override
        public void onError(ANError error) {
            pDialog.dismiss();
            // The same text is shown for any failure of either request; the error detail goes only
            // to the log.
            Toast.makeText(EnterCouponCodeActivity.this, "No User Found !!", Toast.LENGTH_SHORT).show();
            Log.e("register error", ":-" + error);
        }
    }
}
