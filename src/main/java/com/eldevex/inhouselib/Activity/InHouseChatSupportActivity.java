/*
 * Shows a support chat thread loaded from a server and lets the user post new messages to it.
 * onCreate reads the token and UDC extras, binds the views and sets up the list. onResume, and any
 * local "Chat" broadcast while the screen is started, run PerformTask, which checks connectivity
 * before fetching. A successful fetch replaces _Chats, rebuilds the adapter and scrolls to the
 * newest item. A successful send clears the input and fetches again, while every failure reuses
 * one message panel with retry and cancel buttons.
 */
package com.eldevex.inhouselib.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldevex.inhouselib.Adapters.CInHouseChatAdapter;
import com.eldevex.inhouselib.AppConfigs.InHouseRef;
import com.eldevex.inhouselib.Classes.CInHouseChat;
import com.eldevex.inhouselib.Helpers.Utils;
import com.eldevex.inhouselib.R;
import com.eldevex.inhouselib.Retrofit.ApiClient_Common;
import com.eldevex.inhouselib.Retrofit.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InHouseChatSupportActivity extends AppCompatActivity
{
    private static final String TAG = "ChatActivity";
    public int _BackgroundImage;
    private Context _Context;
    private Activity _Activity;
    private CInHouseChatAdapter _Adapter;
    private GridLayoutManager lLayout;
    private Toolbar toolbar;
    private LinearLayout lvmain,lvprogressbar;
    public LinearLayout lvmessage;
    private TextView txtprogressmessage;
    public TextView txtmessage,txtdata;
    public ProgressBar pbloading;
    public Button btntryagain,btncancel,btnsend;
    private String HeaderText;
    /**
     * Read from the launching intent, so it is null if the extra was not supplied; it is sent with
     * every fetch and insert request, as is _UDC.
     */
    public String _Token;
    public String _UDC;
    private ContextWrapper _ContextWrapper;
    /**
     * Null until the first fetch parses, then replaced as a whole by each later successful fetch.
     */
    private CInHouseChat[] _Chats;
    /**
     * Counts automatic fetch retries; nothing here resets it, so only the first fetch failure in
     * this activity's life is retried silently.
     */
    private int _NoofTries = 0;
    RecyclerView rcv;


    /// Do Initial Task
    private void DoInitialTask()
    {
        // Get Context
        _Context = getApplicationContext();

        // Get Context Wrapper
        _ContextWrapper = (ContextWrapper)_Context;

        // Get Activity
        _Activity = this;

        lvmain = (LinearLayout)findViewById(R.id.lvmain);
        rcv = (RecyclerView)findViewById(R.id.rcv);

        lvprogressbar = (LinearLayout)findViewById(R.id.lvprogressbar);
        txtprogressmessage = (TextView)findViewById(R.id.txtprogressmessage);

        lvmessage = (LinearLayout)findViewById(R.id.lvmessage);
        pbloading = (ProgressBar)findViewById(R.id.pbloading);
        txtmessage = (TextView)findViewById(R.id.txtmessage);
        btntryagain = (Button)findViewById(R.id.btntryagain);
        btncancel = (Button)findViewById(R.id.btncancel);

        txtdata = (TextView)findViewById(R.id.txtdata);

        btnsend = (Button)findViewById(R.id.btnsend);
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty input is ignored, so text made only of spaces is still
                // sent, always with message type "1".
                String ChatData = txtdata.getEditableText().toString();
                if(!ChatData.equals("")) {
                    if (Utils.CheckInternetExists(_Context) == true) {
                        InsertChat_Server(ChatData, "1");
                    } else {
                        ShowNoInternet();
                    }
                }
            }
        });

        txtdata.clearFocus();
    }

    /// Initilize Toolbar
    private void InitToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ChatHeaderText));
        toolbar.setBackgroundColor(getResources().getColor(R.color.InHouse_Chat_ChatHeaderColor));
        toolbar.setTitleTextAppearance(_Context, R.style.textstyle_actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /// OnCreate
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        _Token = getIntent().getStringExtra(InHouseRef.TOKEN);
        _UDC = getIntent().getStringExtra(InHouseRef.UDC);
        // DoInitialTask must run first because InitToolBar uses _Context for the title style and
        // InitContentView uses _Activity.
        DoInitialTask();
        InitToolBar();
        InitContentView();
    }

    /// Start Gettting Message Notification
    @Override
    protected void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop, so pushed chat updates reload the list only
        // while the screen is visible; the sender must broadcast the "MyData" action.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("MyData"));
    }

    @Override
    protected void onStop() {
        // Stop Getting Message Notification
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /// Perform Task When Message Notification Received
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts whose "MessageType" is anything other than "Chat" are ignored.
            String messagetype = intent.getExtras().getString("MessageType");
            if(messagetype.equals("Chat"))
            {
                PerformTask();
            }
        }
    };


    /// Initilize Content View
    private void InitContentView()
    {
        // A span count of 1 makes the grid a single-column list.
        lLayout = new GridLayoutManager(_Activity, 1);
        rcv = (RecyclerView) findViewById(R.id.rcv);
        rcv.setHasFixedSize(true);
        rcv.setLayoutManager(lLayout);
        rcv.setItemAnimator(new DefaultItemAnimator());
    }

    /// Load All the Chat After Getting Chats From The Server
    private void LoadAllChat()
    {
        // Gson returns null for a "null" body, and in that case the previous adapter and list are
        // left as they were.
        if (_Chats != null) {
            // Create Adapter
            _Adapter = new CInHouseChatAdapter(_Context,_Chats,_Activity);

            // Assign Adapter
            rcv.setAdapter(_Adapter);

            // Set Visibility
            Set_Visibility();
        }
    }

    /// Set Visiblity
    private void Set_Visibility()
    {
        if(_Chats != null && _Chats.length > 0)
        {
            rcv.setVisibility(View.VISIBLE);
            // Keeps the first child's offset from the top padding and puts the last item there;
            // with 10 chats lastPosition is 9, and before any child is laid out the offset is 0.
            int lastPosition = _Adapter.getItemCount() -1;
            View v = rcv.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop() -  rcv.getPaddingTop();
            lLayout.scrollToPositionWithOffset(lastPosition,top);
        }
    }

    /// On Resume
    @Override
    protected void onResume()
    {
        super.onResume();
        // Every return to the foreground refetches the whole thread.
        PerformTask();
    }

    /// Perform Initail Task
    private void PerformTask()
    {
        if(Utils.CheckInternetExists(_Context) == true)
        {
            GetAllChats_Server();
        }
        else
        {
            ShowNoInternet();
        }
    }

    /// Hide Main
    private void HideMain()
    {
        lvmain.setVisibility(View.GONE);
    }

    /// Hide Message
    private void HideMessage()
    {
        lvmessage.setVisibility(View.GONE);
    }

    /// Show No Internet
    private void ShowNoInternet()
    {
        // The three message methods share one panel and replace the button listeners each time, so
        // only the latest handlers are active; retry hides the panel and runs PerformTask again.
        HideProgressBar();
        lvmessage.setVisibility(View.VISIBLE);
        txtmessage.setText(getString(R.string.interneterror));
        btntryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                lvmessage.setVisibility(View.GONE);
                PerformTask();
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideMessage();
            }
        });
    }



    /// Show Server Not Authorized
    private void ShowServerNotAuthorized()
    {
        HideProgressBar();
        lvmessage.setVisibility(View.VISIBLE);
        txtmessage.setText(getString(R.string.authorizeerror));
        btntryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                lvmessage.setVisibility(View.GONE);
                PerformTask();
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideMessage();
            }
        });
    }

    /// Show Server Not Responding
    private void ShowServerNotResponding()
    {
        HideProgressBar();
        lvmessage.setVisibility(View.VISIBLE);
        txtmessage.setText(getString(R.string.servererror));
        btntryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                lvmessage.setVisibility(View.GONE);
                PerformTask();
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideMessage();
            }
        });
    }


    /// Show Progress Bar
    private void ShowProgressBar(String Message)
    {
        txtprogressmessage.setText(Message);
        lvprogressbar.setVisibility(View.VISIBLE);
    }

    /// Hide Progress Bar
    private void HideProgressBar()
    {
        // INVISIBLE keeps the bar's space in the layout, whereas HideMain uses GONE and frees it.
        lvprogressbar.setVisibility(View.INVISIBLE);
        txtprogressmessage.setText("--");
    }

    /// Get All Chat From The Server
    public void GetAllChats_Server ()
    {
        ShowProgressBar("Getting Chat Details from Server, Please Wait...");
        ApiInterface apiService = ApiClient_Common.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.getAllChats(
                getString(R.string.GetAllChats), _Token, _UDC, _Context.getPackageName());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody>call, Response<ResponseBody> response)
            {
                int statusCode = response.code();

                // Any status other than 200, including server errors, is shown as an authorization
                // problem, and only transport failures go to the failure handler.
                if(statusCode==200)
                {
                    ResponseHandler_AllChats_Server_Success(response);
                }
                else
                {
                    ResponseHandler_AllChats_Server_NotAuthorized();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody>call, Throwable t)
            {
                ResponseHandler_AllChats_Server_Failure();
            }
        });
    }


    /// Handel On Response
    public void ResponseHandler_AllChats_Server_Success(Response<ResponseBody> response)
    {
        try
        {
            // Hide Progress Bar
            HideProgressBar();

            // Read Response
            String DataReceived = response.body().string();

            // Parse Json And Get Response
            _Chats = new Gson().fromJson(DataReceived, CInHouseChat[].class);

            // Load All Chat
            LoadAllChat();

        }
        catch(IOException | JsonParseException e)
        {
            e.printStackTrace();
            ResponseHandler_AllChats_Server_Failure();
        }
    }

    public void ResponseHandler_AllChats_Server_NotAuthorized()
    {
        ShowServerNotAuthorized();
    }

    public void ResponseHandler_AllChats_Server_Failure()
    {
        // For example, the first failure sets the count to 1 and refetches, and a second failure
        // shows the server error panel; every later failure shows the panel at once.
        if(_NoofTries == 0)
        {
            _NoofTries++;
            PerformTask();
        }
        else
        {
            ShowServerNotResponding();
        }
    }

    /// Insert Chat To The Server
    public void InsertChat_Server (String TheMessage,String TheMessageType)
    {
        ShowProgressBar("Sending your Message to Server, Please Wait...");
        ApiInterface apiService = ApiClient_Common.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.insertChat(
                getString(R.string.InsertChat), _Token, _Context.getPackageName(), _UDC, TheMessageType, TheMessage);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody>call, Response<ResponseBody> response)
            {
                int statusCode = response.code();

                if(statusCode==200)
                {
                    ResponseHandler_InsertChat_Server_Success(response);
                }
                else
                {
                    ResponseHandler_InsertChat_Server_NotAuthorized();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody>call, Throwable t)
            {
                ResponseHandler_InsertChat_Server_Failure();
            }
        });
    }


    /// Handel On Response
    public void ResponseHandler_InsertChat_Server_Success(Response<ResponseBody> response)
    {
        try
        {
            // Hide Progress Bar
            HideProgressBar();

            // Read Response
            String DataReceived = response.body().string();

            // Parse Json Response
            new Gson().fromJson(DataReceived, int.class).intValue();

            // Reset Text Box
            txtdata.setText("");

            // Request Focus
            txtdata.requestFocus();

            // Load All Chat
            PerformTask();

        }
        catch(IOException | JsonParseException e)
        {
            e.printStackTrace();
            ResponseHandler_InsertChat_Server_Failure();
        }
    }

    public void ResponseHandler_InsertChat_Server_NotAuthorized()
    {
        ShowServerNotAuthorized();
    }

    /**
     * Insert failures are never retried automatically, and the panel's retry button runs
     * PerformTask, which refetches the chats rather than resending the message.
     */
    public void ResponseHandler_InsertChat_Server_Failure()
    {
        ShowServerNotResponding();
    }
}
