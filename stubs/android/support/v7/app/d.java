/* Stand-in for the support library's AppCompatActivity under its short name d. */
package android.support.v7.app;

public class d extends AppCompatActivity {
}
