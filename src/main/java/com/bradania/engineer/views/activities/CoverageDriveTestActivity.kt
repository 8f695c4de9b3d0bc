package com.bradania.engineer.views.activities

import androidx.appcompat.app.AppCompatActivity

/**
 * The drive test's run screens; the summary's Start opens it. Its screens come with the drive test
 * run (issue 7); until then it is only the class the summary names.
 */
class CoverageDriveTestActivity : AppCompatActivity()
