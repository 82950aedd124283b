/*
 * Shows an array of strings as a RecyclerView list, one item_base row per entry, and passes the
 * string of a tapped row to ITrigerBase listeners. Each holder puts a click handler on its title
 * view. The handler looks up the holder's current adapter position in the shared array and hands
 * that string to fire, which calls startTrigerBejin on each registered listener in registration
 * order. The array and the listener list are both static, so every Adapter instance shares them.
 * Listeners must be added before taps arrive if they are to receive them.
 */
package com.alrizo.mytmuzik.sarkievreni.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrizo.mytmuzik.sarkievreni.Iinterfaces.ITrigerBase;
import com.alrizo.mytmuzik.sarkievreni.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter extends RecyclerView.Adapter< Adapter.ContactViewHolder >{

        /**
         * Static, so the array given to the most recently constructed Adapter is the one that
         * every instance counts, binds and reads on click.
         */
        private static String[] beforeList;

        protected static List<ITrigerBase> listeners = new ArrayList<>();

        public Adapter(String[] contactList) {
                this.beforeList = contactList;
        }

        @Override
        public int getItemCount() {
                return beforeList.length;
        }

        @Override
        public void onBindViewHolder( ContactViewHolder contactViewHolder, int i ) {
                contactViewHolder.txt_title.setText( beforeList[i] );
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View    itemView    = LayoutInflater.from( viewGroup.getContext() )
                                            .inflate( R.layout.item_base, viewGroup, false );
                return new ContactViewHolder( itemView );
        }

        public static class ContactViewHolder extends RecyclerView.ViewHolder {

                protected TextView txt_title;

                public ContactViewHolder(View view) {
                        super(view);
                        txt_title = view.findViewById(R.id.title);
                        txt_title.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick( View view ) {
                                        fire( beforeList[getAdapterPosition()] );
                                }
                        } );
                }
        }

        /**
         * Calls listeners in list order. If any listener throws, the rest are skipped and the
         * whole list is emptied, so every listener must register again.
         */
        private static void fire( String item ) {
                try {
                        if( !listeners.isEmpty() ) {
                                for(ITrigerBase itg : listeners){
                                        itg.startTrigerBejin(item);
                                }
                        }
                }
                catch ( Exception e ) {
                        clearListener();
                }
        }

        public boolean addListener( ITrigerBase listener ) {
                if( !listeners.contains( listener ) ) {
                        return listeners.add( listener );
                }
                return false;
        }

        public boolean removeListener( ITrigerBase listener ) {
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
