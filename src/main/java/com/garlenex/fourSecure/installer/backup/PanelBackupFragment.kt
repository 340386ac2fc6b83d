/*
 * Runs a two-page flow in a child FragmentManager, with a PanelBackupRestoreFragment first page
 * and a PanelRestoreFragment second page sharing one container. onCreateView reuses pages found by
 * tag or creates new ones, attaches their listeners, and adds the first page only when the back
 * stack is empty. The first page's onNextPage adds the second page with the given bundle and hides
 * the first page. The second page's onPreviousPage pops back and shows the hidden page again. Back
 * key presses go to the page in the container.
 */
package com.garlenex.fourSecure.installer.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.garlenex.fourSecure.BackPressedFragment
import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.installer.backup.interfaces.OnTransactionListener
import com.garlenex.fourSecure.models.panel.InstallerPanelData

class PanelBackupFragment : BaseFragment(), BackPressedFragment {

    private val TAG = this.javaClass.simpleName

    /**
     * Read from the host activity's intent. It stays null if the extra is missing or is not an
     * InstallerPanelData.
     */
    private var installerPanelData: InstallerPanelData? = null

    private lateinit var panelBackupRestoreFragment: PanelBackupRestoreFragment
    private lateinit var panelRestoreFragment: PanelRestoreFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installerPanelData =
            activity?.intent?.getSerializableExtra(EXTRA_KEY_INSTALLER_PANEL_DATA) as? InstallerPanelData
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_panel_backup, container, false)
        // Must run before the navigation below, because it assigns the lateinit page fields.
        setupFragments()
        // An empty back stack means a fresh start. After recreation the restored pages remain, so
        // the first page is not added a second time.
        if (childFragmentManager.backStackEntryCount == 0) navigateToNextPage(
            fragment = panelBackupRestoreFragment,
            bundle = Bundle().apply {
                putSerializable(
                    EXTRA_KEY_INSTALLER_PANEL_DATA,
                    installerPanelData
                )
            },
            tag = PanelBackupRestoreFragment.TAG,
            stackName = PanelBackupRestoreFragment.TAG
        ).commit()
        return view
    }

    private fun setupFragments() {
        // Looked up by tag so that a page restored by the fragment manager gets its listener
        // attached again instead of being duplicated.
        panelBackupRestoreFragment = (childFragmentManager.findFragmentByTag(PanelBackupRestoreFragment.TAG)
                as? PanelBackupRestoreFragment ?: PanelBackupRestoreFragment()).apply {
            onTransactionListener = (object : OnTransactionListener {
                override fun onPreviousPage() {
                }

                override fun onNextPage(bundle: Bundle?) {
                    // Adds the second page and hides the first in one transaction, so
                    // navigateToPreviousPage can later show the first page again.
                    navigateToNextPage(
                        fragment = panelRestoreFragment,
                        bundle = bundle,
                        tag = PanelRestoreFragment.TAG,
                        stackName = PanelRestoreFragment.TAG
                    ).hide(panelBackupRestoreFragment).commit()
                }

                override fun onExit() {
                    this@PanelBackupFragment.activity?.finish()
                }

            })
        }

        panelRestoreFragment = (childFragmentManager.findFragmentByTag(PanelRestoreFragment.TAG)
                as? PanelRestoreFragment ?: PanelRestoreFragment()).apply {
            onTransactionListener = (object : OnTransactionListener {
                override fun onPreviousPage() {
                    navigateToPreviousPage()
                }

                override fun onNextPage(bundle: Bundle?) {
                }

                override fun onExit() {
                    this@PanelBackupFragment.activity?.finish()
                }

            })
        }
    }

    override fun onBackKeyPressed() {
        childFragmentManager.findFragmentById(R.id.fragment_container)
            ?.let {
                // Pages that do not implement BackPressedFragment ignore the key.
                if (it is BackPressedFragment) {
                    it.onBackKeyPressed()
                }
            }
    }

    private fun navigateToNextPage(
        fragment: Fragment,
        bundle: Bundle? = null,
        tag: String? = null,
        stackName: String? = null
    ): FragmentTransaction {
        // A null bundle leaves the fragment's existing arguments unchanged.
        bundle?.let { fragment.arguments = it }
        // The transaction is returned uncommitted, so callers can chain more steps, such as hiding
        // the first page, before calling commit.
        return childFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, tag)
            .addToBackStack(stackName)
    }

    private fun navigateToPreviousPage() {
        val fragmentManager = childFragmentManager
        // With the first and second pages stacked (two entries), the pop removes the second page.
        // With a single entry, the activity finishes instead.
        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStack()
            fragmentManager.findFragmentById(R.id.fragment_container)?.let {
                // Undoes the hide applied when the second page was added.
                if (it.isAdded && it.isHidden) {
                    fragmentManager.beginTransaction().show(it).commit()
                }
            }
        } else {
            activity?.finish()
        }
    }

    companion object {
        /**
         * The same key is used for the activity's intent extra and for the first page's arguments.
         */
        const val EXTRA_KEY_INSTALLER_PANEL_DATA = "installer_panel_data"

        fun newInstance(): PanelBackupFragment =
            PanelBackupFragment()
    }
}
