/*
 * Stand-in for the support library's Fragment. The framework Fragment's getActivity() is final, so
 * this one keeps its own host: performCreateView gives it the activity and creates its view for a
 * container, a result it asks for comes back to onActivityResult through the host, and the host's
 * destroy calls onDestroyView.
 */
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private AppCompatActivity host;
    private View view;

    public View performCreateView(AppCompatActivity host, ViewGroup container) {
        this.host = host;
        onCreate(null);
        view = onCreateView(LayoutInflater.from(host), container, null);
        host.addFragment(this);
        return view;
    }

    public AppCompatActivity getActivity() {
        return host;
    }

    public Resources getResources() {
        return host.getResources();
    }

    public String getString(int resId) {
        return host.getString(resId);
    }

    public View getView() {
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onDestroyView() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityFromFragment(this, intent, requestCode);
    }
}
