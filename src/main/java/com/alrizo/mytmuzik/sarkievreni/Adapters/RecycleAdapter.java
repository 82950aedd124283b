/*
 * Lists EBaseItem songs in a RecyclerView using the item layout and passes button taps to ITriger
 * listeners. Binding writes the title and a subtitle built from details and artist. Each holder
 * wires two buttons that fetch the song at the holder's current position and call fire with a tag:
 * 0 for btn_indir and 1 for btn_dinle. The song list and the listener list are static and shared
 * by all instances, so the last constructor call decides which list every holder reads.
 */
package com.alrizo.mytmuzik.sarkievreni.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrizo.mytmuzik.sarkievreni.Entity.EBaseItem;
import com.alrizo.mytmuzik.sarkievreni.Iinterfaces.ITriger;
import com.alrizo.mytmuzik.sarkievreni.R;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ContactViewHolder> {

        /**
         * Replaced by each constructor call; getItemCount, binding and both click handlers read
         * whichever list was set last.
         */
        private static List<EBaseItem> songList;

        protected static List<ITriger> listeners = new ArrayList<>();

        public RecycleAdapter(List<EBaseItem> contactList) {
                this.songList = contactList;
        }

        @Override
        public int getItemCount() {
                return songList.size();
        }

        @Override
        public void onBindViewHolder( ContactViewHolder contactViewHolder, int i ) {
                EBaseItem fileEntity     = songList.get( i );
                contactViewHolder.txt_title.setText( fileEntity.getFileTitle() );
                // Details and artist are joined by four spaces, so details 03:45 and artist X give
                // "03:45    X".
                contactViewHolder.txt_sub_title.setText( fileEntity.getFileDetails() + "    " + fileEntity.getFileArtist() );
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View    itemView    = LayoutInflater.from( viewGroup.getContext() )
                                            .inflate( R.layout.item, viewGroup, false );
                return new ContactViewHolder( itemView );
        }

        public static class ContactViewHolder extends RecyclerView.ViewHolder {

                protected TextView  txt_title;
                protected TextView  txt_sub_title;
                protected ImageView thumbnail;
                protected Button    btn_indir;
                protected Button    btn_dinle;

                public ContactViewHolder(View view) {
                        super(view);
                        txt_title = view.findViewById(R.id.title);
                        txt_sub_title = view.findViewById(R.id.rating);
                        thumbnail = view.findViewById(R.id.thumbnail);
                        btn_indir   = view.findViewById( R.id.btn_indir );
                        btn_dinle   = view.findViewById( R.id.btn_dinle );

                        btn_indir.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick( View view ) {
                                        // A holder that has been removed, or not yet laid out,
                                        // reports NO_POSITION (-1), which would make songList.get
                                        // throw, so the tap is ignored.
                                        if( getAdapterPosition() == RecyclerView.NO_POSITION )
                                                return;
                                        fire( songList.get( getAdapterPosition() ), 0 );
                                }
                        } );
                        btn_dinle.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick( View view ) {
                                        if( getAdapterPosition() == RecyclerView.NO_POSITION )
                                                return;
                                        fire( songList.get( getAdapterPosition() ), 1 );
                                }
                        } );
                }
        }

        /**
         * The tag is passed through unchanged. An exception from any listener stops the loop and
         * clears every registered listener.
         */
        private static void fire( EBaseItem item, int tag ) {
                try {
                        if( !listeners.isEmpty() ) {
                                for(ITriger itg : listeners){
                                        itg.startTriger(item, tag);
                                }
                        }
                }
                catch ( Exception e ) {
                        clearListener();
                }
        }

        /**
         * Refuses duplicates by equals, returning false for them and true only when the listener
         * is newly appended.
         */
        public boolean addListener( ITriger listener ) {
            if( !listeners.contains( listener ) ) {
                return listeners.add( listener );
            }
            return false;
        }

        /**
         * Returns true only when the listener was present and removed; because the list is static,
         * removal affects every instance.
         */
        public boolean removeListener( ITriger listener ) {
            if( listeners.contains( listener ) ) {
                return listeners.remove( listener );
            }
            return false;
        }

        public static void clearListener() {
            if( !listeners.isEmpty() ) {
                 listeners.clear();
            }
        }
}
