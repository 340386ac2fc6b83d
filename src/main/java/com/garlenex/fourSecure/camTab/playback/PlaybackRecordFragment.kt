/*
 * Lets the user choose a date, an hour and a five-minute slot, then asks the server for SD card
 * recordings in the five minutes starting at that moment and lists them; tapping a row opens the
 * detail screen. One shared Calendar gathers the picks: the date dialog sets the day, the hour
 * spinner sets HOUR_OF_DAY, and the minute spinner sets MINUTE and starts the query. Picking a
 * date resets both spinners, and picking an hour resets the minute spinner. checkSpinnerEnable
 * re-derives which spinners are usable after each step. Both spinner adapters keep a "select"
 * placeholder at position 0, so a position above 0 means a real value was chosen.
 */
package com.garlenex.fourSecure.camTab.playback

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DahuaCamInfo
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.playback.PlaybackRecordData
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class PlaybackRecordFragment : BaseFragment() {

    private val TAG = javaClass.simpleName

    /**
     * Read from the launching intent; it supplies the device ID for the query and is forwarded to
     * the detail screen.
     */
    private lateinit var dahuaCamInfo: DahuaCamInfo

    private lateinit var dateBlock: View
    private lateinit var currentDateTextView: TextView
    private lateinit var hourBlock: View
    private lateinit var hourSpinner: Spinner
    private lateinit var minuteBlock: View
    private lateinit var minuteSpinner: Spinner
    private lateinit var emptyListHintTextView: TextView
    private lateinit var recordRecyclerView: RecyclerView

    private lateinit var progressDialog: ProgressDialog

    private lateinit var localizedDateFormat: DateFormat
    /**
     * Shared state that all pickers write into; getSDCardRecords reads it but works on a clone.
     */
    private lateinit var calendar: Calendar
    private lateinit var hourSpinnerAdapter: TimeOptionAdapter
    private lateinit var minuteSpinnerAdapter: TimeOptionAdapter
    private lateinit var recordAdapter: RecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host activity must put this extra; if it is absent, the non-null cast throws.
        dahuaCamInfo = requireActivity().intent.getSerializableExtra("dahua_cam_info") as DahuaCamInfo

        localizedDateFormat = android.text.format.DateFormat.getDateFormat(context)
        calendar = Calendar.getInstance()
        // A cleared SECOND counts as 0 when the time is recomputed, so formatted begin times end
        // in ":00".
        calendar.clear(Calendar.SECOND)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_sd_card_playback_list, container, false)
        initUi(view)
        setupView()
        return view
    }

    private fun initUi(v: View) {
        dateBlock = v.findViewById(R.id.date_block)
        currentDateTextView = v.findViewById(R.id.current_date_text_view)
        hourBlock = v.findViewById(R.id.hour_block)
        hourSpinner = v.findViewById(R.id.hour_spinner)
        minuteBlock = v.findViewById(R.id.minute_block)
        minuteSpinner = v.findViewById(R.id.minute_spinner)
        emptyListHintTextView = v.findViewById(R.id.empty_list_hint_text_view)
        recordRecyclerView = v.findViewById(R.id.record_recycler_view)

        // Back can cancel the dialog, but a touch outside it cannot.
        progressDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage(getString(R.string.v2_mg_loading))
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * The spinner blocks must be set up before checkSpinnerEnable, which reads the hour spinner's
     * selected position from its adapter.
     */
    private fun setupView() {
        setupDateBlock()
        setupHourBlock()
        setupMinuteBlock()

        // Both spinners start on the placeholder, so the minute spinner starts disabled.
        checkSpinnerEnable()

        // A tapped record is sent to the detail activity together with the camera info.
        recordAdapter = RecordAdapter(requireContext()).apply {
            onItemClickListener = {
                val intent = ImouPlaybackDetailActivity.newIntent(context).apply {
                    putExtra("dahua_cam_info", dahuaCamInfo)
                    putExtra("playback_record_data", it)
                }
                startActivity(intent)
            }
        }

        with(recordRecyclerView) {
            layoutManager = LinearLayoutManager(this@PlaybackRecordFragment.context)
            adapter = recordAdapter
        }
    }

    private fun setupDateBlock() {
        // A new date clears the list and returns both spinners to the placeholder before the day
        // is stored, so an old hour or minute pick cannot start a query.
        dateBlock.setOnClickListener {
            DialogUtils.showDatePickerDialog(
                context,
                calendar.time,
                onDateSetListener = { _, year, month, dayOfMonth ->
                    resetUi()
                    calendar.set(year, month, dayOfMonth)
                    updateDate(calendar.time)
                    checkSpinnerEnable()
                },
                onCancelListener = { checkSpinnerEnable() }
            )
        }

        // Shows the calendar's starting date, which is today, before any pick is made.
        updateDate(calendar.time)
    }

    private fun setupHourBlock() {
        hourSpinnerAdapter = TimeOptionAdapter(requireContext()).apply {
            // Yields the placeholder plus "00" to "23", so position p stands for hour p - 1.
            setData(IntRange(0, 23).toTimeOptions())
            // The custom drop-down row consumes the click, so this handler must close the popup
            // and set the spinner selection itself; changing the hour also sends the minute
            // spinner back to its placeholder.
            onItemSelectedListener = { position, item ->
                resetMinuteUi()
                hideDropDown(hourSpinner)
                hourSpinner.setSelection(position)
                calendar.set(Calendar.HOUR_OF_DAY, item.toInt())
                checkSpinnerEnable()
            }
        }

        hourSpinner.adapter = hourSpinnerAdapter
    }

    private fun setupMinuteBlock() {
        minuteSpinnerAdapter = TimeOptionAdapter(requireContext()).apply {
            // Step 5 over 0..55 gives "00", "05", … "55": twelve options plus the placeholder.
            setData(IntRange(0, 55).toTimeOptions(step = 5))
            // Choosing a minute completes the time and starts the query at once.
            onItemSelectedListener = { position, item ->
                hideDropDown(minuteSpinner)
                minuteSpinner.setSelection(position)
                calendar.set(Calendar.MINUTE, item.toInt())
                getSDCardRecords()
            }
        }

        minuteSpinner.adapter = minuteSpinnerAdapter
    }

    private fun updateDate(date: Date) {
        currentDateTextView.text = localizedDateFormat.format(date)
    }

    /**
     * Hides the hint and the list alike, so neither is visible until a new query returns.
     */
    private fun resetUi() {
        emptyListHintTextView.visibility = View.GONE
        recordRecyclerView.visibility = View.GONE
        resetHourUi()
        resetMinuteUi()
    }

    /**
     * reset clears the checked radio in the drop-down; setSelection(0) shows the placeholder
     * again.
     */
    private fun resetHourUi() {
        with(hourSpinnerAdapter) {
            reset()
        }
        hourSpinner.setSelection(0)
    }

    private fun resetMinuteUi() {
        with(minuteSpinnerAdapter) {
            reset()
        }
        minuteSpinner.setSelection(0)
    }

    private fun showLoadingDialog() {
        progressDialog.show()
    }

    private fun dismissLoadingDialog() {
        progressDialog.dismiss()
    }

    private fun checkSpinnerEnable() {
        // The minute spinner is enabled only after a real hour (position above 0) is chosen.
        hourSpinner.isEnabled = calendar.isSet(Calendar.DAY_OF_MONTH)
        minuteSpinner.isEnabled = hourSpinner.selectedItemPosition > 0
    }

    /**
     * Takes the first HH:MM in the text, e.g. "08:30-09:00" sets 08:30:00; with no match the
     * calendar is left unchanged.
     */
    private fun retrieveBeginTime(range: String) {
        Pattern.compile("([0-9]{2}:[0-9]{2})").matcher(range).apply {
            if (find()) {
                // The regex admits only digits, so toInt cannot fail here.
                group().split(":").map { it.toInt() }.run {
                    calendar.set(Calendar.HOUR_OF_DAY, get(0))
                    calendar.set(Calendar.MINUTE, get(1))
                    calendar.set(Calendar.SECOND, 0)
                }
            }
        }
    }

    /**
     * A null or empty list shows the empty hint instead of the list.
     */
    private fun showResult(data: List<PlaybackRecordData>?) {
        if (!data.isNullOrEmpty()) {
            recordAdapter.setData(data)
            emptyListHintTextView.visibility = View.GONE
            recordRecyclerView.visibility = View.VISIBLE
        } else {
            emptyListHintTextView.visibility = View.VISIBLE
            recordRecyclerView.visibility = View.GONE
        }
    }

    private fun getSDCardRecords() {
        // Works on a clone so that adding five minutes leaves the shared calendar alone; e.g.
        // 14:35 gives begin "…14:35:00" and end "…14:40:00", and 23:55 rolls the end over to 00:00
        // of the next day.
        val startTime = calendar.clone() as Calendar
        // Locale.US keeps ASCII digits in the strings sent to the server.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val beginTime = dateFormat.format(startTime.time)
        startTime.add(Calendar.MINUTE, 5)
        val endTime = dateFormat.format(startTime.time)

        showLoadingDialog()
        DefaultServerApiNetworkService.getSDCardRecords(
            dahuaCamInfo.mDeviceID,
            beginTime,
            endTime
        ) {
            // The dialog is dismissed first, then the isAdded check stops getString and
            // requireActivity from running on a detached fragment.
            dismissLoadingDialog()
            if (!isAdded) return@getSDCardRecords

            when (it) {
                is Result.Success -> {
                    showResult(it.data)
                }
                is Result.Failure -> {
                    // An invalid token logs the user out with a timeout hint; this needs the host
                    // to be a SingleFragmentActivity, or the cast throws.
                    if (it.exception is ServerApiNetworkException.TokenInvalid) {
                        val hint = getString(R.string.v2_mg_login_timeout)
                        UIHelper.logout(requireActivity() as SingleFragmentActivity, hint)
                    } else {
                        // A failure without a message shows no dialog.
                        it.exception.message?.let { message ->
                            DialogUtils.showCommonDialog(context, message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows each record's begin time split into a date line and a time line, and reports row taps
     * through onItemClickListener.
     */
    private class RecordAdapter(context: Context) : RecyclerView.Adapter<RecordAdapter.ViewHolder>() {

        private val TAG = javaClass.simpleName

        private val inflater = LayoutInflater.from(context)
        private val data = ArrayList<PlaybackRecordData>()
        /**
         * Parses the server's beginTime, which uses the same layout as the query strings.
         */
        private val dataDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        /**
         * Takes the device's localized date pattern and appends a fixed time part, so the
         * formatted text can be split at its last space.
         */
        private val localizedDatePattern =
            (android.text.format.DateFormat.getDateFormat(context) as SimpleDateFormat).toLocalizedPattern()
        private val dateFormat = SimpleDateFormat("$localizedDatePattern HH:mm:ss")

        var onItemClickListener: ((PlaybackRecordData) -> Unit)? = null

        private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val dateTextView: TextView = itemView.findViewById(R.id.date_text_view)
            val timestampTextView: TextView = itemView.findViewById(R.id.timestamp_text_view)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(inflater.inflate(R.layout.playback_record_list_row, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val record = data[position]
                // A malformed beginTime throws ParseException rather than returning null.
                dataDateFormat.parse(record.beginTime)?.let {
                    // The time part never contains spaces, while some localized date patterns do
                    val formatted = dateFormat.format(it)
                    // E.g. "3/14/24 08:30:00" splits into "3/14/24" and "08:30:00".
                    val date = formatted.substringBeforeLast(" ")
                    val timestamp = formatted.substringAfterLast(" ")

                    with(holder) {
                        dateTextView.text = date
                        timestampTextView.text = timestamp

                        // Set on every bind so the listener captures the record now shown in this
                        // recycled holder.
                        itemView.setOnClickListener {
                            onItemClickListener?.invoke(record)
                        }
                    }
                }
            } catch (e: ParseException) {
                // On a parse failure, the row's views keep whatever they were last bound to.
                LogUtils.e(TAG, e.stackTraceToString())
            }
        }

        override fun getItemCount() = data.size

        /**
         * Copies the given list into the adapter's own list, then rebinds every row.
         */
        fun setData(data: List<PlaybackRecordData>) {
            this.data.run {
                clear()
                addAll(data)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Backs a Spinner whose drop-down rows carry radio buttons; selectedPosition records the
     * checked row, with -1 meaning none.
     */
    private class TimeOptionAdapter(private val context: Context) : BaseAdapter() {

        private val inflater = LayoutInflater.from(context)
        private val items = ArrayList<String>()
        private var selectedPosition = -1

        var onItemSelectedListener: ((Int, String) -> Unit)? = null

        override fun getCount() = items.size

        override fun getItem(position: Int) = items[position]

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // convertView is not reused; each call inflates a new view.
            val view = inflater.inflate(R.layout.spinner_time_range_text, parent, false)

            (view.findViewById<TextView>(android.R.id.text1)).text = getItem(position)

            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // The first item is the "select" placeholder and is hidden from the drop-down
            if (position == 0) {
                // A zero-height, GONE view keeps position 0 in the adapter but hides it from the
                // drop-down.
                return TextView(context).apply {
                    height = 0
                    visibility = View.GONE
                }
            }

            return inflater.inflate(R.layout.item_playback_query_time_range, parent, false).run {
                findViewById<TextView>(android.R.id.text1).text = getItem(position)

                val radioButton = findViewById<RadioButton>(R.id.select_radio_button).apply {
                    isChecked = position == selectedPosition
                    // A tap on the radio button is passed to the row, so both paths run the same
                    // click handler.
                    setOnClickListener { this@run.performClick() }
                }

                // The separator is hidden on the last row only.
                findViewById<View>(R.id.separator)?.visibility =
                    if (position != count - 1) View.VISIBLE else View.GONE

                // Records the pick and notifies the fragment, which then closes the popup and
                // updates the spinner's selection.
                setOnClickListener {
                    radioButton.isChecked = true
                    selectedPosition = position
                    onItemSelectedListener?.invoke(position, getItem(position))
                }

                this
            }
        }

        override fun getItemId(position: Int) = position.toLong()

        /**
         * Unchecks every radio; the fragment moves the spinner back to the placeholder separately.
         */
        fun reset() {
            selectedPosition = -1
            notifyDataSetChanged()
        }

        fun setData(data: List<String>) {
            items.run {
                clear()
                addAll(data)
            }
            notifyDataSetChanged()
        }
    }

    // Closes the spinner's popup through its hidden onDetachedFromWindow
    private fun hideDropDown(spinner: Spinner) {
        // If the reflective call fails, the stack trace is printed and the popup stays open.
        try {
            val popup = Spinner::class.java.getDeclaredMethod("onDetachedFromWindow").apply {
                isAccessible = true
            }
            popup.invoke(spinner)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * E.g. (0..23).toTimeOptions() gives [placeholder, "00", "01", … "23"]; the placeholder is
     * always first.
     */
    private fun IntRange.toTimeOptions(step: Int = 1, format: String = "%02d"): List<String> {
        // getString needs the fragment to be attached, so this may run only from setup while
        // attached.
        return arrayListOf(getString(R.string.v2_de_parameter_select)).apply {
            step(step).forEach { add(String.format(format, it)) }
        }
    }
}
