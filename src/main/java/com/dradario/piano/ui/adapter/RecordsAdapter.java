/*
 * Feeds a RecyclerView with recorded MIDI takes, highlighting one selected row and showing a
 * play/stop button only on it. Tapping a row moves the selection and rebinds every row; tapping
 * the button reads the selected record's playing flag on the UI thread and posts a play or stop
 * request to the game thread through Gdx.app.postRunnable. Playback callbacks post back through a
 * main-looper Handler to rebind rows so the icon follows the record. setItemLayout, and
 * setTypeface if used, must be called before holders are created.
 */
package com.dradario.piano.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.dradario.piano.PianoGame;
import com.dradario.piano.instrument.MidiRecord;
import com.dradario.realpiano.R;
import com.b.a.a.MidiEvent;
import com.b.a.b.MidiEventListener;

import java.util.ArrayList;
import java.util.List;

public final class RecordsAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final Handler handler;
    /**
     * Private copy of the caller's list, so later changes to the passed list do not reach the
     * adapter; addRecord and removeRecord are the only places that change it.
     */
    private final ArrayList<MidiRecord> records;
    private PlayClickListener clickListener;

    /**
     * Index of the highlighted row and of the record the play button acts on; starts at 0 and
     * becomes -1 once the last record is removed.
     */
    private int selectedPosition;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Layout inflated for every row; it stays 0 until setItemLayout is called, so that call must
     * come before the first onCreateViewHolder.
     */
    private int layoutResId;
    /**
     * Read only in the RecordHolder constructor, so it affects holders created after it is set;
     * null keeps the layout's own font.
     */
    private Typeface typeface;

    public RecordsAdapter(Context context, PianoGame game, List<MidiRecord> records) {
        this.context = context;
        this.records = new ArrayList<>(records);
        selectedPosition = 0;
        inflater = LayoutInflater.from(context);
        clickListener = new PlayClickListener(game);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * The external listener hears every click, including one on the row already selected, and gets
     * a null parent view. Only a change of row updates selectedPosition and rebinds the whole
     * list.
     */
    void onItemClicked(RecordHolder holder) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, holder.itemView,
                    holder.getPosition(), holder.getItemId());
        }
        int idx = holder.getPosition();
        if (idx == selectedPosition) {
            return;
        }
        selectedPosition = idx;
        notifyDataSetChanged();
    }

    /**
     * Appends and selects the new record: with three records present it lands at index 3 and row 3
     * is highlighted.
     */
    public void addRecord(MidiRecord rec) {
        records.add(rec);
        selectedPosition = records.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the record is absent. After a removal the selection jumps to the first
     * row, or to -1 when the list is now empty, rather than staying near the removed row.
     */
    public void removeRecord(MidiRecord rec) {
        if (records.remove(rec)) {
            selectedPosition = records.size() > 0 ? 0 : -1;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLayout(int id) {
        layoutResId = id;
    }

    public void setTypeface(Typeface tf) {
        typeface = tf;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutResId, parent, false);
        return new RecordHolder(view, this);
    }

    /**
     * Both branches set every styled property because holders are recycled and a view bound as
     * selected may be reused for an unselected row. INVISIBLE keeps the button's space so rows
     * stay aligned.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordHolder rH = (RecordHolder) holder;
        MidiRecord rec = records.get(position);
        rH.nameView.setText(rec.getName());
        rH.durationView.setText(rec.getDurationText());
        Resources res = context.getResources();
        if (position == selectedPosition) {
            rH.itemView.setBackgroundColor(Color.parseColor("#4B148C"));
            rH.playView.setVisibility(View.VISIBLE);
            rH.nameView.setSelected(true);

            // The selected row shows the stop icon while its record is flagged playing, and the
            // play icon otherwise.
            if (rec.isPlaying()) {
                rH.playView.setImageDrawable(res.getDrawable(R.drawable.btn_stop));
            } else {
                rH.playView.setImageDrawable(res.getDrawable(R.drawable.btn_play));
            }
        } else {
            //noinspection deprecation
            rH.itemView.setBackgroundColor(
                    res.getColor(android.R.color.transparent)
            );
            rH.playView.setVisibility(View.INVISIBLE);
            rH.nameView.setSelected(false);
        }
    }

    /**
     * Row views are looked up once per holder; the play button shares the adapter's single
     * PlayClickListener, while a tap elsewhere on the row goes to onItemClicked.
     */
    static final class RecordHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView nameView;
        final TextView durationView;
        final ImageView playView;
        final RecordsAdapter adapter;

        public RecordHolder(View itemView, RecordsAdapter adapter) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.nameTextView);
            durationView = (TextView) itemView.findViewById(R.id.durationTextView);
            playView = (ImageView) itemView.findViewById(R.id.playImageView);

            playView.setOnClickListener(adapter.clickListener);
            itemView.setOnClickListener(this);
            this.adapter = adapter;

            if (adapter.typeface != null) {
                nameView.setTypeface(adapter.typeface);
                durationView.setTypeface(adapter.typeface);
            }
        }

        @Override
        public void onClick(View v) {
            adapter.onItemClicked(this);
        }
    }

    /**
     * Handles the play button, which is visible only on the selected row, so it acts on the record
     * at selectedPosition rather than on the clicked view.
     */
    private final class PlayClickListener implements View.OnClickListener {


        private final PianoGame game;

        PlayClickListener(PianoGame game) {
            this.game = game;
        }

        @Override
        public void onClick(View v) {
            final MidiRecord.MidiRecordListener listener = game.getRecordsListener();
            if (listener != null) {
                final MidiRecord record = RecordsAdapter.this.records.get(selectedPosition);
                // The playing flag is read on the UI thread and captured, so the game-thread
                // runnable acts on the state the user saw when tapping.
                final boolean playing = record.isPlaying();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (!playing) {
                            // Any current playback is stopped first (null record), then the chosen
                            // record is started.
                            listener.onStopRequested(null, true);
                            listener.onPlayRequested(record, new MidiEventListener() {
                                @Override
                                public void onStart(boolean fromStart) {
                                    // the record is marked playing now: show its stop icon
                                    handler.post(RecordsAdapter.this::notifyDataSetChanged);
                                }

                                @Override
                                public void onEvent(MidiEvent event, long position) {
                                }

                                @Override
                                public void onStop(boolean finished) {
                                    // refresh the play/stop icon on the UI thread
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            RecordsAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }, true);
                        } else {
                            listener.onStopRequested(record, true);
                        }
                    }
                });
            }
            // This runs before the posted runnable has run on the game thread, so the row is
            // rebound with the flag as it was. The onStart and onStop callbacks refresh the rows
            // again.
            RecordsAdapter.this.notifyDataSetChanged();
        }
    }
}
