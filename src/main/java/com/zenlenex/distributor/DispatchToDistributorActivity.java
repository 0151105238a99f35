/*
 * Runs a dispatch flow in which a user looks up a distributor by code, enters an invoice number
 * and date, then scans coupon master codes and submits them in batches against that distributor.
 * GetDistributors fills the distributor card and stores DistbId; the dispatch button opens a scan
 * dialog, each scan result comes back through onActivityResult into ScanValidate, and accepted
 * codes build up in scaned_codes. Once the list holds ten codes DialogueResumit asks whether to
 * keep the same distributor or finish, and the matching Save method posts the batch with the
 * invoice fields and the session user id. The list, DistbId and localTime are shared state that
 * these dialogs and requests read and reset in turn.
 */
package com.zenlenex.distributor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zenlenex.distributor.SetterGetter.GetDistributorResponse;
import com.zenlenex.distributor.SetterGetter.OnlyResult;
import com.zenlenex.distributor.SetterGetter.ValidateMasterCode;
import com.zenlenex.distributor.Utils.ConnectionDetector;
import com.zenlenex.distributor.Utils.SessionManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the date picker's callback so that onDateSet can write the chosen invoice date
 * straight into the SelectedDate label.
 */
public class DispatchToDistributorActivity extends FragmentActivity implements DatePickerDialog.OnDateSetListener {

    Gson gson;
    GsonBuilder builder;
    ProgressDialog pDialog;
    LinearLayout back, ll_distributor_search, ll_select_date, ll_Invoice;
    EditText enter_code, enter_invoice;
    TextView ActivityName, clear, search, dispatch, SelectedDate, distb_name, no_distributor_srch, firm_name, firm_address, phone, email;

    /**
     * Three backend endpoints: distributor lookup by code, validation of one scanned master code,
     * and creation of a dispatch from a batch of codes.
     */
    String GETDISTRIBUTOR = "http://backend.example/api/getDistributor", VALIDATEMASTERCODE = "http://backend.example/api/validateMastercode",
            SAVECOUPONURL="http://backend.example/api/createDispatch";
    /**
     * Holds the codes accepted by ScanValidate for the current batch; being static, it outlives a
     * single activity instance, so onCreate replaces it and the dialogs clear it whenever a batch
     * is saved or abandoned.
     */
    public static ArrayList<String> scaned_codes = new ArrayList<>();

    SessionManager sm;

    /**
     * Set only by a successful distributor lookup and sent as distributor_id by both Save methods;
     * onCreate does not reset it, so it keeps the last found id.
     */
    public static String DistbId="";
    /**
     * Time of day as HH:mm:ss in GMT+1:00, refreshed by the dialog buttons and by the tenth scan,
     * and appended to the picked date to form the invoice date sent to the server.
     */
    String localTime="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_to_distributor);

        // Starts each opening of the screen with an empty batch, since the static list would
        // otherwise still hold codes from an earlier visit.
        scaned_codes = new ArrayList<>();

        Init();

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enter_code.setText("");
            }
        });

        dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both invoice fields must be filled before scanning starts; the date check
                // depends on the label reading exactly "Select Date" until onDateSet overwrites
                // it.
                if (enter_invoice.getText().toString().isEmpty()) {
                    Toast.makeText(DispatchToDistributorActivity.this, "Please Enter Invoice !!", Toast.LENGTH_SHORT).show();
                } else if (SelectedDate.getText().toString().equals("Select Date")) {
                    Toast.makeText(DispatchToDistributorActivity.this, "Please Select Date !!", Toast.LENGTH_SHORT).show();
                }else {
                    DialogueSearchEnter();
                }
            }
        });

        // The lookup runs only for a non-empty code; the code text is sent as typed, without
        // trimming.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enter_code.getText().toString().equals("")) {
                    Toast.makeText(DispatchToDistributorActivity.this, "Please Enter Distributor Code !!", Toast.LENGTH_SHORT).show();
                } else {
                    GetDistributors(DispatchToDistributorActivity.this, enter_code.getText().toString(), GETDISTRIBUTOR);
                }
            }
        });

        // Opens the picker on today's year, month and day; the choice arrives in onDateSet because
        // this activity is passed as the listener.
        ll_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(DispatchToDistributorActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.show(getSupportFragmentManager(), "DatePicker");
            }
        });

        // The session manager is only read later, by the Save methods, for the logged-in user's
        // id.
        sm = new SessionManager(DispatchToDistributorActivity.this);
    }

    /**
     * Binds the views and builds the shared Gson and progress dialog; onCreate must call this
     * before it attaches any listener, because the listeners are set on the fields assigned here.
     */
    private void Init() {
        builder = new GsonBuilder();
        gson = builder.create();
        back = findViewById(R.id.back_layout);
        ActivityName = findViewById(R.id.ActivityName);
        ActivityName.setText("Dispatch to Distributor");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        enter_code = findViewById(R.id.enter_code);
        search = findViewById(R.id.search);
        clear = findViewById(R.id.clear);
        dispatch = findViewById(R.id.dispatch);
        ll_distributor_search = findViewById(R.id.ll_distributor_srch_info);
        no_distributor_srch = findViewById(R.id.no_distributor);
        SelectedDate = findViewById(R.id.selected_date);
        distb_name = findViewById(R.id.prg_name);
        firm_name = findViewById(R.id.name);
        firm_address = findViewById(R.id.location);
        email = findViewById(R.id.mail);
        phone = findViewById(R.id.mobile);

        ll_select_date = findViewById(R.id.ll_select_date);
        ll_Invoice = findViewById(R.id.ll_invoice);
        enter_invoice = findViewById(R.id.enter_invoice_no);

        // Progress Dialog
        pDialog = new ProgressDialog(DispatchToDistributorActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);
    }

    /**
     * Posts the distributor code and, on a result code of "1", shows the distributor card and the
     * invoice section and records DistbId; any other code hides both and shows the not-found view.
     * The URL only has spaces encoded as %20, and nothing is sent when ConnectionDetector reports
     * no connection.
     */
    public void GetDistributors(final Context context, String distributorCode, String apiName) {
        pDialog.show();
        String URL = apiName.replace(" ", "%20");
        Log.e("Api Name", "  :-" + URL);

        Log.e("code entered", "by" + distributorCode);
        if (new ConnectionDetector(context).isConnectingToInternet()) {

            AndroidNetworking.post(URL)
                    .addBodyParameter("distributor_code", distributorCode)
                    .setTag(context)
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            pDialog.show();
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pDialog.dismiss();
                            Log.e("register response", ":-" + response.toString());
                            // Hides the soft keyboard left open by the code field so the
                            // distributor card is not covered.
                            View view = getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            // The response is parsed twice: first into OnlyResult just to read the
                            // result code, and then, on success only, into the full distributor
                            // model.
                            OnlyResult result = gson.fromJson(String.valueOf(response), OnlyResult.class);
                            if (result.getCode().equals("1")) {
                                ll_distributor_search.setVisibility(View.VISIBLE);
                                no_distributor_srch.setVisibility(View.GONE);
                                ll_Invoice.setVisibility(View.VISIBLE);
                                GetDistributorResponse distResponse = gson.fromJson(String.valueOf(response), GetDistributorResponse.class);
                                DistbId = distResponse.getData().getDistributor_id();
                                // The displayed name is first and last name joined by one space.
                                distb_name.setText(distResponse.getData().getFname() + " " + distResponse.getData().getLname());
                                firm_name.setText(distResponse.getData().getFirm_name());
                                firm_address.setText(distResponse.getData().getFirm_address());
                                email.setText(distResponse.getData().getEmail());
                                phone.setText(distResponse.getData().getPhone());
                            } else {
                                // A failed lookup also hides the invoice section, so dispatch
                                // cannot be started without a found distributor.
                                ll_distributor_search.setVisibility(View.GONE);
                                no_distributor_srch.setVisibility(View.VISIBLE);
                                ll_Invoice.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Any network or parse failure is reported to the user as "No User
                            // Found !!", the same message all four requests use.
                            pDialog.dismiss();
                            Toast.makeText(context, "No User Found !!", Toast.LENGTH_SHORT).show();
                            Log.e("register error", ":-" + error);
                        }
                    });
        } else {
            pDialog.dismiss();
            Toast.makeText(context, "No Internet !!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the dialog that begins a batch; only its scan button is made visible here, and
     * scanning leads through onActivityResult to ScanValidate.
     */
    public void DialogueSearchEnter() {
        final Dialog confirm = new Dialog(DispatchToDistributorActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = confirm.getWindow();
        confirm.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirm.setContentView(R.layout.dialogue_add_coupon);
        confirm.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        TextView scan = confirm.findViewById(R.id.scan), enter = confirm.findViewById(R.id.enter), home = confirm.findViewById(R.id.home);

        // The enter button is hidden here, so this dialog offers only scanning or leaving; its
        // listener below still clears the batch and passes From "2".
        enter.setVisibility(View.GONE);
        scan.setVisibility(View.VISIBLE);

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.dismiss();
                // Hands off to the ZXing scanner, whose result comes back through
                // onActivityResult.
                IntentIntegrator intentIntegrator = new IntentIntegrator(DispatchToDistributorActivity.this);
                intentIntegrator.initiateScan();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving from this dialog drops any codes gathered so far.
                scaned_codes.clear();
                confirm.dismiss();
            }
        });

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.dismiss();

                // The time is read in a fixed GMT+1:00 zone, not the device zone, and formatted in
                // that same zone.
                java.util.Date time = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();

                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

                formatter.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
                localTime = formatter.format(time);
                Log.e("**Local time", "local" + localTime);

                // Clears the batch before the manual entry screen opens, so that screen starts
                // with no scanned codes.
                scaned_codes.clear();
                startActivity(new Intent(DispatchToDistributorActivity.this, EnterCouponCodeActivity.class)
                        .putExtra("EnvoiceNo",enter_invoice.getText().toString())
                        .putExtra("EnvoiceDate",SelectedDate.getText().toString()+" "+localTime)
                        .putExtra("DistbId",DistbId)
                        .putExtra("From","2"));
            }
        });
        confirm.show();
    }

    /**
     * Shown after each scan that does not complete a batch, with the current count, for example
     * "Successfully Scanned 3" after three accepted codes; it lets the user scan again, switch to
     * manual entry, or abandon the batch.
     */
    public void DialogueAfterValidate(String scanned_count) {
        final Dialog confirm = new Dialog(DispatchToDistributorActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = confirm.getWindow();
        confirm.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirm.setContentView(R.layout.dialogue_confirmation_scan);
        confirm.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        TextView scan = confirm.findViewById(R.id.scan), enter = confirm.findViewById(R.id.enter), home = confirm.findViewById(R.id.home),
                count = confirm.findViewById(R.id.scaned_count);

        count.setText("Successfully Scanned " + scanned_count);

        // Only the scan button's visibility is set here; the enter button keeps whatever
        // visibility the layout gives it.
        scan.setVisibility(View.VISIBLE);

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.dismiss();
                java.util.Date time = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();

                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

                formatter.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
                localTime = formatter.format(time);
                Log.e("**Local time", "local" + localTime);

                // Unlike the first scan, this one allows rotation and beeps on success.
                IntentIntegrator integrator = new IntentIntegrator(DispatchToDistributorActivity.this);
                integrator.setOrientationLocked(false);
                integrator.setBeepEnabled(true);
                integrator.initiateScan();
            }
        });

        // Abandoning here empties the batch, so codes already accepted are not saved.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scaned_codes.clear();
                confirm.dismiss();
            }
        });

        // Switches to manual entry without clearing the list, passing From "1" along with the
        // invoice number, the date joined to a fresh time, and DistbId.
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.dismiss();
                java.util.Date time = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();

                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

                formatter.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
                localTime = formatter.format(time);
                Log.e("**Local time", "local" + localTime);
                startActivity(new Intent(DispatchToDistributorActivity.this, EnterCouponCodeActivity.class)
                        .putExtra("EnvoiceNo",enter_invoice.getText().toString())
                        .putExtra("EnvoiceDate",SelectedDate.getText().toString()+" "+localTime)
                        .putExtra("DistbId",DistbId)
                        .putExtra("From","1"));
            }
        });
        confirm.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult gives null for requests that are not ZXing scans, and those go to
        // the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {
            // Null contents mean the scan was cancelled; in that case no request is made and no
            // dialog reopens.
            if (result.getContents() != null) {
                Log.e("content idd", "" + result.getContents());
                Log.e("dataaa", "" + data);
                ScanValidate(DispatchToDistributorActivity.this, result.getContents(), VALIDATEMASTERCODE);
                Log.e("content idd", "" + result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // Stores the date as year-month-day with the month moved from 0-based to 1-based and no
        // zero padding, so a month index of 2 with day 5 becomes "-3-5".
        SelectedDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        SelectedDate.setTextColor(getResources().getColor(R.color.primary_dark_light));
    }

    /**
     * Posts one scanned master code; on a result code of "1" the code returned by the server is
     * added to the batch, otherwise the server's message is shown and the count dialog reopens
     * with the batch unchanged.
     */
    public void ScanValidate(final Context context, String code, String apiName) {
        pDialog.show();
        String URL = apiName.replace(" ", "%20");
        Log.e("Api Name", "  :-" + URL);

        if (new ConnectionDetector(context).isConnectingToInternet()) {

            AndroidNetworking.post(URL)
                    .addBodyParameter("mastercode", code)
                    .setTag(context)
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            pDialog.show();
                        }
                    })

                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pDialog.dismiss();
                            Log.e("register response", ":-" + response.toString());
                            ValidateMasterCode result = gson.fromJson(String.valueOf(response), ValidateMasterCode.class);
                            if (result.getCode().equals("1")) {
                                // What is stored is the code from the response data, not the raw
                                // scanned text; the list is not checked for an existing copy
                                // before adding.
                                scaned_codes.add(result.getData().getCode());

                                // The tenth accepted code brings the size to 10 and opens the
                                // submit choice; sizes 1 to 9 reopen the count dialog so scanning
                                // can go on.
                                if (scaned_codes.size() >= 10) {

                                    java.util.Date time = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();

                                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

                                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
                                    localTime = formatter.format(time);
                                    Log.e("**Local time", "local" + localTime);
                                    // The time refreshed just above is the one the Save methods
                                    // put into invoice_date.
                                    DialogueResumit();
                                } else {
                                    DialogueAfterValidate("" + scaned_codes.size());
                                }

                            } else {
                                Toast.makeText(DispatchToDistributorActivity.this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                                DialogueAfterValidate("" + scaned_codes.size());
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            pDialog.dismiss();
                            Toast.makeText(context, "No User Found !!", Toast.LENGTH_SHORT).show();
                            Log.e("register error", ":-" + error);
                        }
                    });
        } else {
            pDialog.dismiss();
            Toast.makeText(context, "No Internet !!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Submits the current batch and, on success, clears it, shows the server's scan_message and
     * reopens the start dialog so a new batch can go to the same distributor and invoice. The
     * codes are sent as one comma-separated string in mastercodes.
     */
    public void SaveCouponSameDistributor(final Context context, String apiName, String tokens) {
        // A new progress dialog is built for the given context, replacing the one from Init.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);
        pDialog.show();
        String URL = apiName.replace(" ", "%20");
        Log.e("Api Name", "  :-" + URL);
        builder = new GsonBuilder();
        gson = builder.create();
        if (new ConnectionDetector(context).isConnectingToInternet()) {

            AndroidNetworking.post(URL)
                    .addBodyParameter("distributor_id", DistbId)
                    .addBodyParameter("invoice_no", enter_invoice.getText().toString())
                    .addBodyParameter("invoice_date", SelectedDate.getText().toString() + " " + localTime)
                    .addBodyParameter("user_id", sm.getDealerDetails().get(SessionManager.USER_ID))
                    .addBodyParameter("mastercodes", tokens)
                    .setTag(context)
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            pDialog.show();
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pDialog.dismiss();
                            Log.e("register response", ":-" + response.toString());
                            OnlyResult result = gson.fromJson(String.valueOf(response), OnlyResult.class);
                            if (result.getCode().equalsIgnoreCase("1")) {
                                // Clearing before reopening the dialog means the next batch starts
                                // counting from zero.
                                scaned_codes.clear();
                                String message="";
                                try {
                                    // A missing scan_message leaves the toast text empty instead
                                    // of stopping the flow.
                                    message=response.getString("scan_message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(DispatchToDistributorActivity.this, message, Toast.LENGTH_LONG).show();
                                DialogueSearchEnter();
                            } else {
                                // A rejected batch stays in the list, and the scan dialog reopens
                                // so that it can be saved again or discarded.
                                Toast.makeText(DispatchToDistributorActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                                DialogueAfterValidate("" + scaned_codes.size());
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            pDialog.dismiss();
                            Toast.makeText(context, "No User Found !!", Toast.LENGTH_SHORT).show();
                            Log.e("register error", ":-" + error);
                        }
                    });
        } else {
            // With no connection the batch is kept and the count dialog reopens so the user can
            // try again.
            pDialog.dismiss();
            Toast.makeText(context, "No Internet !!", Toast.LENGTH_SHORT).show();
            DialogueAfterValidate("" + scaned_codes.size());
        }
    }

    /**
     * Submits the batch with the same fields as SaveCouponSameDistributor, but on success shows
     * the success dialog, which returns to the main screen, rather than starting another batch.
     */
    public void SaveCouponNewDistributor(final Context context, String apiName, String tokens) {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);
        pDialog.show();
        String URL = apiName.replace(" ", "%20");
        Log.e("Api Name", "  :-" + URL);
        builder = new GsonBuilder();
        gson = builder.create();
        if (new ConnectionDetector(context).isConnectingToInternet()) {

            AndroidNetworking.post(URL)
                    .addBodyParameter("distributor_id", DistbId)
                    .addBodyParameter("invoice_no", enter_invoice.getText().toString())
                    .addBodyParameter("invoice_date", SelectedDate.getText().toString() + " " + localTime)
                    .addBodyParameter("user_id", sm.getDealerDetails().get(SessionManager.USER_ID))
                    .addBodyParameter("mastercodes", tokens)
                    .setTag(context)
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            pDialog.show();
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pDialog.dismiss();
                            Log.e("register response", ":-" + response.toString());
                            OnlyResult result = gson.fromJson(String.valueOf(response), OnlyResult.class);
                            if (result.getCode().equalsIgnoreCase("1")) {
                                // The dialog is shown before the list is cleared; both happen in
                                // the same callback, so the next batch is empty either way.
                                DialogueSAVECoupon();
                                scaned_codes.clear();
                            } else {
                                // A rejected batch is kept and the count dialog reopens so the
                                // user can retry or discard it.
                                Toast.makeText(DispatchToDistributorActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                                DialogueAfterValidate("" + scaned_codes.size());
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            pDialog.dismiss();
                            Toast.makeText(context, "No User Found !!", Toast.LENGTH_SHORT).show();
                            Log.e("register error", ":-" + error);
                        }
                    });
        } else {
            pDialog.dismiss();
            Toast.makeText(context, "No Internet !!", Toast.LENGTH_SHORT).show();
            DialogueAfterValidate("" + scaned_codes.size());
        }
    }

    /**
     * Confirms a saved batch; its only button ends this flow and returns to the main screen.
     */
    public void DialogueSAVECoupon() {
        final Dialog confirm = new Dialog(DispatchToDistributorActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = confirm.getWindow();
        confirm.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirm.setContentView(R.layout.dialogue_error_otp);
        confirm.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        TextView title = confirm.findViewById(R.id.title_txt), message = confirm.findViewById(R.id.msg_txt), ok = confirm.findViewById(R.id.ok_txt);
        title.setText("Success !!");
        message.setText("Your Coupon Codes Saved Successfully.");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.dismiss();
                Intent i = new Intent(DispatchToDistributorActivity.this, MainActivity.class);
                // These flags start MainActivity as the root of a fresh task, so back does not
                // return here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });

        confirm.show();
    }

    /**
     * Shown once a batch reaches ten codes; it cannot be cancelled, so the user must choose to
     * submit and continue with the same distributor, or submit and finish.
     */
    public void DialogueResumit() {
        final Dialog confirm = new Dialog(DispatchToDistributorActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = confirm.getWindow();
        // Not cancellable so that a full batch is not left without a choice between the two submit
        // paths.
        confirm.setCancelable(false);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirm.setContentView(R.layout.dialogue_resumit);
        confirm.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        TextView scan = confirm.findViewById(R.id.scan), home = confirm.findViewById(R.id.home);

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.dismiss();
                try {
                    // Arrays.toString yields "[a, b, c]"; removing the brackets leaves "a, b, c",
                    // and an empty list leaves "", which is caught below.
                    String tokens = Arrays.toString(scaned_codes.toArray()).replace("[", "").replace("]", "");
                    Log.e("tokens", tokens);
                    if (tokens.equals("")) {
                        Toast.makeText(DispatchToDistributorActivity.this, "Enter Coupon Code !!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The scan button submits and keeps the distributor for the next batch.
                        SaveCouponSameDistributor(DispatchToDistributorActivity.this, SAVECOUPONURL, tokens);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.dismiss();
                try {
                    // Builds the same comma-separated string as the scan button.
                    String tokens = Arrays.toString(scaned_codes.toArray()).replace("[", "").replace("]", "");
                    Log.e("tokens", tokens);
                    if (tokens.equals("")) {
                        Toast.makeText(DispatchToDistributorActivity.this, "Enter Coupon Code !!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The home button submits and then leaves the dispatch flow on success.
                        SaveCouponNewDistributor(DispatchToDistributorActivity.this, SAVECOUPONURL, tokens);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        confirm.show();
    }

}
