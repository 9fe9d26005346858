/*
 * Shows an array of CInHouseChat messages in a RecyclerView, choosing one of two row layouts for
 * each message from its _From value. getItemViewType returns _From, and onCreateViewHolder
 * inflates the user layout when that type is 1 and the admin layout for any other value.
 * onBindViewHolder casts the holder back by testing the same _From field, so the cast matches the
 * holder that was built. Each row shows the message text and a reformatted timestamp, and its tile
 * carries the chat object as a tag.
 */
package com.eldevex.inhouselib.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevex.inhouselib.Classes.CInHouseChat;
import com.eldevex.inhouselib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CInHouseChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CInHouseChatAdapter";

    private Activity _Activity;
    private Context _Context;
    /**
     * Backing array; it may be null, in which case getItemCount reports zero rows and no binding
     * happens.
     */
    private CInHouseChat[] _Chats;
    Typeface English;


    /**
     * Holder for messages whose _From is 1; it looks up the row's views once so binding can reuse
     * them.
     */
    public class MyViewHolder_User extends RecyclerView.ViewHolder   {

        public TextView txtname, txtdata, txttime;
        public LinearLayout lvtile;

        public MyViewHolder_User(View view) {
            super(view);

            lvtile = (LinearLayout) view.findViewById(R.id.lvtile);
            txtname = (TextView) view.findViewById(R.id.txtname);
            txtdata = (TextView) view.findViewById(R.id.txtdata);
            txttime = (TextView) view.findViewById(R.id.txttime);

        }

    }


    public class MyViewHolder_Admin extends RecyclerView.ViewHolder {

        public TextView txtname, txtdata, txttime;
        public LinearLayout lvtile;

        public MyViewHolder_Admin(View view) {
            super(view);

            lvtile = (LinearLayout) view.findViewById(R.id.lvtile);
            txtname = (TextView) view.findViewById(R.id.txtname);
            txtdata = (TextView) view.findViewById(R.id.txtdata);
            txttime = (TextView) view.findViewById(R.id.txttime);

        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // create a new view
        View itemView;

        // The context is replaced here by the RecyclerView's own context, overriding the one given
        // to the constructor.
        _Context = parent.getContext();

        if (viewType == 1)
        {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lay_userchat, parent, false);
            viewHolder = new MyViewHolder_User(itemView);
        }
        else
        {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lay_adminchat, parent, false);
            viewHolder = new MyViewHolder_Admin(itemView);
        }

        return viewHolder;
    }


    @Override
    public int getItemViewType(int position) {
        // The returned value is both the view type and the value onBindViewHolder tests, so
        // messages with _From 1 get the user row and every other value gets the admin row.
        return _Chats[position]._From;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Stays empty if the date can't be parsed, which leaves the time label blank.
        String strDate="";
        try
        {
            Calendar cal = Calendar.getInstance();

            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = serverFormat.parse(_Chats[position]._Date);
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
            // The server string is parsed in the device's default time zone, and then that zone's
            // offset at that instant is added. With an offset of +03:30, a stored time of 10:00:00
            // is shown as 13:30:00.
            cal.setTimeInMillis(date.getTime()+TimeZone.getDefault().getOffset(date.getTime()));

            strDate = sdf.format(cal.getTime());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        if (_Chats[position]._From == 1)
        {
            MyViewHolder_User myViewHolder = (MyViewHolder_User)holder;
            // Tagging the tile with its chat object lets the object be read back from the view.
            myViewHolder.lvtile.setTag(_Chats[position]);
            myViewHolder.txtdata.setText(_Chats[position]._Data);
            myViewHolder.txttime.setText(strDate);
        }
        else
        {
            MyViewHolder_Admin myViewHolder = (MyViewHolder_Admin)holder;
            myViewHolder.lvtile.setTag(_Chats[position]);
            myViewHolder.txtdata.setText(_Chats[position]._Data);
            myViewHolder.txttime.setText(strDate);
        }

    }

    @Override
    public int getItemCount() {
        if (_Chats != null)
            return _Chats.length;
        else
            return 0;
    }


    public CInHouseChatAdapter(Context pContext, CInHouseChat[] pChats, Activity pActivity) {

        this._Activity = pActivity;
        this._Context = pContext;
        this._Chats = pChats;

    }

}
