-- Stand-in for the Oracle database server of the library system: seed data
-- of its in-memory H2 database.

-- ===== core: one account organisation, branch and circulation unit
INSERT INTO ge_org (ge_org_id, ge_org_id_parent, ge_org_type_id, code, short_name, name, ca_marc_std_id) VALUES
 (1, NULL, 1, 'HUM', 'Humlan', 'Humlan municipal libraries', 1),
 (2, 1, 2, 'HUMC', 'Central', 'Humlan central library', 1);
INSERT INTO ge_org_group (ge_org_group_id, ge_org_id_account, name) VALUES (1, 1, 'Humlan libraries');
INSERT INTO ci_unit (ci_unit_id, ge_org_id, code, name) VALUES (1, 2, 'ADU', 'Adult lending');

-- roles; users admin/admin123 (superuser) and clerk/clerk123 (circulation staff), blocked/blocked123
INSERT INTO sy_role (sy_role_id, name) VALUES (1, 'Administrator'), (2, 'Circulation staff');
INSERT INTO sy_user (sy_user_id, password, sy_role_id, first_name, surname, ge_org_id_account, ge_org_id_unit,
  ci_unit_id, ge_org_group_id, superuser, choose_unit, access_other_units, def_unit_selected, use_2fa, user_blocked,
  no_of_days_pw_change, password_changed, email_addr, la_language_id) VALUES
 ('admin', HASH('SHA-256', 'adminadmin123'), 1, 'Ada', 'Admin', 1, 2, 1, 1, 1, 0, 1, 1, 0, 0, NULL, CURRENT_DATE, 'admin@humlan.example', 'en'),
 ('clerk', HASH('SHA-256', 'clerkclerk123'), 2, 'Carl', 'Clerk', 1, 2, 1, 1, 0, 0, 0, 1, 0, 0, 365, CURRENT_DATE, 'clerk@humlan.example', 'en'),
 ('blocked', HASH('SHA-256', 'blockedblocked123'), 2, 'Bo', 'Blocked', 1, 2, 1, 1, 0, 0, 0, 1, 0, 1, NULL, CURRENT_DATE, NULL, 'en');

-- menus: a top menu per area, one menu point per screen (action = the screen's class key)
INSERT INTO sy_menu (sy_menu_id, menu_order, sub_menu_to, key_id, shortcut, shortcut_shift, action, txt, helptxt, descr) VALUES
 (100, 100, 0, 'circulation', 0, 0, NULL, 'Circulation', NULL, NULL),
 (101, 101, 100, 'BorrowFrame', 0, 0, 'se.obteza.humlan.circulation.BorrowFrame.class', 'Check out', 'Check out', NULL),
 (102, 102, 100, 'ReturnCopyFrame', 0, 0, 'se.obteza.humlan.circulation.ReturnCopyFrame.class', 'Check in', 'Check in', NULL),
 (103, 103, 100, 'ReLoanFrame', 0, 0, 'se.obteza.humlan.circulation.ReLoanFrame.class', 'Renewals', 'Renewals', NULL),
 (104, 104, 100, 'SearchBorrowerFrame', 0, 0, 'se.obteza.humlan.circulation.SearchBorrowerFrame.class', 'Search borrower', 'Search borrower', NULL),
 (106, 106, 100, 'CreateBorrowerAcctFrame', 0, 0, 'se.obteza.humlan.circulation.CreateBorrowerAcctFrame.class', 'New borrower', 'New borrower', NULL),
 (108, 108, 100, 'LocTimeFrame', 0, 0, 'se.obteza.humlan.circulation.LocTimeFrame.class', 'Expired caught bookings', 'Expired caught bookings', NULL),
 (109, 109, 100, 'InvoiceFrame', 0, 0, 'se.obteza.humlan.circulation.InvoiceFrame.class', 'External invoices', 'External invoices', NULL),
 (110, 110, 100, 'CreateMsgFrame', 0, 0, 'se.obteza.humlan.circulation.CreateMsgFrame.class', 'Print messages', 'Print messages', NULL),
 (111, 111, 100, 'SearchMessagesFrame', 0, 0, 'se.obteza.humlan.circulation.SearchMessagesFrame.class', 'Sent messages', 'Sent messages', NULL),
 (112, 112, 100, 'ImportBorrFrame', 0, 0, 'se.obteza.humlan.circulation.ImportBorrFrame.class', 'Import borrowers', 'Import borrowers', NULL),
 (200, 200, 0, 'catalogue', 0, 0, NULL, 'Catalogue', NULL, NULL),
 (201, 201, 200, 'AdvSearchFrame', 0, 0, 'se.obteza.humlan.catalogue.AdvSearchFrame.class', 'Search', 'Search', NULL),
 (202, 202, 200, 'CataloguingFrame', 0, 0, 'se.obteza.humlan.catalogue.cataloguing.CataloguingFrame.class', 'Cataloguing', 'Cataloguing', NULL),
 (203, 203, 200, 'QuickCataloguingFrame', 0, 0, 'se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class', 'Quick cataloguing', 'Quick cataloguing', NULL),
 (204, 204, 200, 'LocateFrame', 0, 0, 'se.obteza.humlan.catalogue.locate.LocateFrame.class', 'Localize copies', 'Localize copies', NULL),
 (205, 205, 200, 'InventoryFrame', 0, 0, 'se.obteza.humlan.catalogue.InventoryFrame.class', 'Inventory', 'Inventory', NULL),
 (206, 206, 200, 'LabelPrinterFrame', 0, 0, 'se.obteza.humlan.catalogue.LabelPrinterFrame.class', 'Print labels', 'Print labels', NULL),
 (207, 207, 200, 'LoadMarcFileFrame', 0, 0, 'se.obteza.humlan.catalogue.LoadMarcFileFrame.class', 'Load MARC file', 'Load MARC file', NULL),
 (208, 208, 200, 'RejectedFrame', 0, 0, 'se.obteza.humlan.catalogue.RejectedFrame.class', 'Rejected records', 'Rejected records', NULL),
 (209, 209, 200, 'IndexChangeFrame', 0, 0, 'se.obteza.humlan.catalogue.IndexChangeFrame.class', 'Index changes', 'Index changes', NULL),
 (210, 210, 200, 'SearchAuthFrame', 0, 0, 'se.obteza.humlan.catalogue.SearchAuthFrame.class', 'Authority search', 'Authority search', NULL),
 (211, 211, 200, 'StorageOrderFrame', 0, 0, 'se.obteza.humlan.catalogue.storage.StorageOrderFrame.class', 'Storage orders', 'Storage orders', NULL),
 (212, 212, 200, 'LinkFrame', 0, 0, 'se.obteza.humlan.linkcheck.LinkFrame.class', 'Link check', 'Link check', NULL),
 (300, 300, 0, 'acquisition', 0, 0, NULL, 'Acquisition', NULL, NULL),
 (301, 301, 300, 'FundingFrame', 0, 0, 'se.obteza.humlan.kif.FundingFrame.class', 'Budgets', 'Budgets', NULL),
 (302, 302, 300, 'UpdateYearFrame', 0, 0, 'se.obteza.humlan.kif.UpdateYearFrame.class', 'Budget year', 'Budget year', NULL),
 (400, 400, 0, 'periodicals', 0, 0, NULL, 'Periodicals', NULL, NULL),
 (401, 401, 400, 'AnnualTransferFrame', 0, 0, 'se.obteza.humlan.periodica.AnnualTransferFrame.class', 'Annual transfer', 'Annual transfer', NULL),
 (500, 500, 0, 'administration', 0, 0, NULL, 'Administration', NULL, NULL),
 (501, 501, 500, 'UserFrame', 0, 0, 'se.obteza.humlan.administration.UserFrame.class', 'Users', 'Users', NULL),
 (502, 502, 500, 'AuthorityFrame', 0, 0, 'se.obteza.humlan.administration.AuthorityFrame.class', 'Role rights', 'Role rights', NULL),
 (503, 503, 500, 'OrgFrame', 0, 0, 'se.obteza.humlan.administration.OrgFrame.class', 'Organisation', 'Organisation', NULL),
 (504, 504, 500, 'PremisesFrame', 0, 0, 'se.obteza.humlan.administration.PremisesFrame.class', 'Premises', 'Premises', NULL),
 (505, 505, 500, 'BorrCatFrame', 0, 0, 'se.obteza.humlan.administration.BorrCatFrame.class', 'Borrower categories', 'Borrower categories', NULL),
 (506, 506, 500, 'UnitClassFrame', 0, 0, 'se.obteza.humlan.administration.UnitClassFrame.class', 'Classes', 'Classes', NULL),
 (507, 507, 500, 'DebtInfoFrame', 0, 0, 'se.obteza.humlan.administration.DebtInfoFrame.class', 'Debit settings', 'Debit settings', NULL),
 (508, 508, 500, 'CaSupplierFrame', 0, 0, 'se.obteza.humlan.administration.CaSupplierFrame.class', 'Record suppliers', 'Record suppliers', NULL),
 (509, 509, 500, 'CaExternalDBFrame', 0, 0, 'se.obteza.humlan.administration.CaExternalDBFrame.class', 'External databases', 'External databases', NULL),
 (510, 510, 500, 'ExternalTransportFrame', 0, 0, 'se.obteza.humlan.administration.ExternalTransportFrame.class', 'External transports', 'External transports', NULL),
 (511, 511, 500, 'BookingSeqNoFrame', 0, 0, 'se.obteza.humlan.administration.BookingSeqNoFrame.class', 'Booking sequences', 'Booking sequences', NULL),
 (512, 512, 500, 'TorSortFrame', 0, 0, 'se.obteza.humlan.administration.TorSortFrame.class', 'TOR sort rules', 'TOR sort rules', NULL),
 (513, 513, 500, 'LabelFrame', 0, 0, 'se.obteza.humlan.administration.LabelFrame.class', 'Copy labels', 'Copy labels', NULL),
 (514, 514, 500, 'AddressLabelFrame', 0, 0, 'se.obteza.humlan.administration.AddressLabelFrame.class', 'Address labels', 'Address labels', NULL),
 (515, 515, 500, 'AddBorrCardFrame', 0, 0, 'se.obteza.humlan.administration.AddBorrCardFrame.class', 'Borrower card message', 'Borrower card message', NULL),
 (516, 516, 500, 'ListGroupFrame', 0, 0, 'se.obteza.humlan.administration.catalogue.ListGroupFrame.class', 'List groups', 'List groups', NULL),
 (517, 517, 500, 'QualificatorFrame', 0, 0, 'se.obteza.humlan.administration.catalogue.QualificatorFrame.class', 'Qualifiers', 'Qualifiers', NULL),
 (518, 518, 500, 'OpacIconFrame', 0, 0, 'se.obteza.humlan.administration.opac.OpacIconFrame.class', 'OPAC icons', 'OPAC icons', NULL),
 (519, 519, 500, 'SettingsFrame', 0, 0, 'se.obteza.humlan.administration.SettingsFrame.class', 'Settings', 'Settings', NULL),
 (600, 600, 0, 'statistics', 0, 0, NULL, 'Statistics', NULL, NULL),
 (601, 601, 600, 'GetSCBStatisticFrame', 0, 0, 'se.obteza.humlan.statistic.GetSCBStatisticFrame.class', 'SCB statistics', 'SCB statistics', NULL),
 (700, 700, 0, 'tools', 0, 0, NULL, 'Tools', NULL, NULL),
 (701, 701, 700, 'LabelPrinterSetupFrame', 0, 0, 'se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class', 'Label printer setup', 'Label printer setup', NULL),
 (702, 702, 700, 'ReadAlertFrame', 0, 0, 'se.obteza.humlan.mainframe.ReadAlertFrame.class', 'Alerts', 'Alerts', NULL),
 (703, 703, 700, 'SendEmailJFrame', 0, 0, 'se.obteza.humlan.mainframe.SendEmailJFrame.class', 'Send e-mail', 'Send e-mail', NULL),
 (704, 704, 700, 'SendManyEmailJFrame', 0, 0, 'se.obteza.humlan.mainframe.SendManyEmailJFrame.class', 'Send e-mail to many', 'Send e-mail to many', NULL),
 (705, 705, 700, 'SendMsgFrame', 0, 0, 'se.obteza.humlan.mainframe.SendMsgFrame.class', 'Fault report', 'Fault report', NULL),
 (800, 800, 0, 'otherWindowsMenuKey', 0, 0, NULL, 'Windows', NULL, NULL),
 (900, 900, 0, 'help', 0, 0, NULL, 'Help', NULL, NULL),
 (901, 901, 900, 'AboutFrame', 0, 0, 'se.obteza.humlan.mainframe.AboutFrame.class', 'About', 'About', NULL);
INSERT INTO sy_role_menu (sy_role_id, sy_menu_id, sessions) VALUES
 (1, 100, 1),
 (2, 100, 1),
 (1, 101, 3),
 (2, 101, 2),
 (1, 102, 3),
 (2, 102, 2),
 (1, 103, 3),
 (2, 103, 2),
 (1, 104, 3),
 (2, 104, 2),
 (1, 106, 3),
 (2, 106, 2),
 (1, 108, 3),
 (2, 108, 2),
 (1, 109, 3),
 (2, 109, 2),
 (1, 110, 3),
 (2, 110, 2),
 (1, 111, 3),
 (2, 111, 2),
 (1, 112, 3),
 (2, 112, 2),
 (1, 200, 1),
 (2, 200, 1),
 (1, 201, 3),
 (2, 201, 2),
 (1, 202, 3),
 (1, 203, 3),
 (1, 204, 3),
 (1, 205, 3),
 (1, 206, 3),
 (1, 207, 3),
 (1, 208, 3),
 (1, 209, 3),
 (1, 210, 3),
 (1, 211, 3),
 (1, 212, 3),
 (1, 300, 1),
 (1, 301, 3),
 (1, 302, 3),
 (1, 400, 1),
 (1, 401, 3),
 (1, 500, 1),
 (2, 500, 1),
 (1, 501, 3),
 (1, 502, 3),
 (1, 503, 3),
 (1, 504, 3),
 (1, 505, 3),
 (1, 506, 3),
 (1, 507, 3),
 (1, 508, 3),
 (1, 509, 3),
 (1, 510, 3),
 (1, 511, 3),
 (1, 512, 3),
 (1, 513, 3),
 (1, 514, 3),
 (1, 515, 3),
 (1, 516, 3),
 (1, 517, 3),
 (1, 518, 3),
 (1, 519, 3),
 (2, 519, 2),
 (1, 600, 1),
 (1, 601, 3),
 (1, 700, 1),
 (2, 700, 1),
 (1, 701, 3),
 (2, 701, 2),
 (1, 702, 3),
 (2, 702, 2),
 (1, 703, 3),
 (2, 703, 2),
 (1, 704, 3),
 (2, 704, 2),
 (1, 705, 3),
 (2, 705, 2),
 (1, 800, 1),
 (1, 900, 1),
 (2, 900, 1),
 (1, 901, 3),
 (2, 901, 2);
INSERT INTO sy_menu_rest (sy_menu_id, rest_key, name) VALUES
 (101, 'bi', 'Borrower information'),
 (102, 'bi', 'Borrower information'),
 (104, 'bi', 'Borrower information'),
 (104, 'merge_borrower', 'Merge borrowers'),
 (108, 'mod', 'Modify'),
 (110, 'mod_unit', 'Other units'),
 (203, 'mod', 'Modify'),
 (209, 'mod', 'Modify'),
 (501, 'add', 'Add users'),
 (501, 'mod', 'Modify users'),
 (501, 'rem', 'Remove users'),
 (501, 'mod_user', 'Modify user details'),
 (503, 'mod_unit', 'Modify units'),
 (505, 'mod', 'Modify');
INSERT INTO sy_role_menu_rest (sy_role_id, sy_menu_id, rest_key) VALUES
 (2, 104, 'merge_borrower');

-- parameters (GlobalParams) and the defaults of pkg_sy_user.get_default
INSERT INTO sy_parameter (key_id, text) VALUES
 ('USE_AD_LOGIN', '0'), ('CONN_KEEP_ALIVE', '10'), ('CONN_PREFE', '10'), ('S_VERSION', '5.0 (stand-in)'),
 ('INSTALLATION_COUNTRY', 'SE'), ('SPAR_ONLINE', '0'), ('LOG_USE', '1'), ('LOG_S_DAYS', '30'), ('BORR_MAX', '100'),
 ('PIN_MIN_DIGITS', '4'), ('LABEL_LENGTH', '20'), ('UNIX_BROWSER_PATH', 'xdg-open');
INSERT INTO sy_default VALUES
 (0, '1', 0, 365, 1095, NULL, NULL, 1, 1, 1, 1, 1, NULL, 1, NULL, 1, NULL, 0, 0, 1, 0, 0, 0, 0, 0, 1);
INSERT INTO la_txt (la_key_id, pkg, cls, la_language_id, txt) VALUES
 ('PARAM_NO_CHOICE_MADE', 'PARAMETERS', 'Parameters', 'en', '<No choice>'),
 ('PARAM_ALL_CHOICES', 'PARAMETERS', 'Parameters', 'en', '<All>'),
 ('PARAM_NO_CHOICE_MADE', 'PARAMETERS', 'Parameters', 'sv', '<Inget val>'),
 ('PARAM_ALL_CHOICES', 'PARAMETERS', 'Parameters', 'sv', '<Alla>');

-- alerts, modules (none licensed)
INSERT INTO sy_alert (sy_alert_id, msg, priority, start_date, end_date, sy_user_id) VALUES
 (1, 'Welcome to Humlan. This installation runs against the database stand-in.', 2, TIMESTAMP '2024-01-01 00:00:00', NULL, NULL);
INSERT INTO sy_module (module_type, name) VALUES
 ('module_seq_no_on_bookings', 'Sequence numbers on bookings'), ('module_oai', 'OAI harvesting'), ('module_map', 'Maps'),
 ('module_navet', 'Navet'), ('module_patron_import', 'Patron import'), ('module_sms', 'SMS'), ('module_dewey', 'Dewey'),
 ('module_external_invoice', 'External invoices'), ('module_floating_localization', 'Floating collection'),
 ('module_gdpr', 'GDPR'), ('module_swish_payment', 'Swish payment');

-- ===== code tables read through GlobalInfo
INSERT INTO ci_place VALUES (1, 'Stockholm');
INSERT INTO ci_place VALUES (2, 'Uppsala');
INSERT INTO ci_sex VALUES (1, 'Male');
INSERT INTO ci_sex VALUES (2, 'Female');
INSERT INTO ci_sex VALUES (3, 'Not stated');
INSERT INTO ci_country VALUES (1, 'SE', 'Sweden');
INSERT INTO ci_country VALUES (2, 'DK', 'Denmark');
INSERT INTO ci_institution VALUES (1, 1, 'Central School');
INSERT INTO ca_status VALUES (1, 'On shelf');
INSERT INTO ca_status VALUES (2, 'Lost');
INSERT INTO ca_media_type VALUES (1, 'a', 'Book', NULL);
INSERT INTO ca_media_type VALUES (2, 'as', 'Audio book', 1);
INSERT INTO ca_country VALUES (1, 'sw', 'Sweden');
INSERT INTO ca_country VALUES (2, 'xxk', 'United Kingdom');
INSERT INTO ca_publ_type VALUES (1, 'm', 'Monograph');
INSERT INTO ca_publ_type VALUES (2, 's', 'Serial');
INSERT INTO ca_language VALUES ('swe', 'swe', 'Swedish', 1, 1);
INSERT INTO ca_language VALUES ('eng', 'eng', 'English', 1, 1);
INSERT INTO sy_ca_age_grp VALUES ('a', 'Adults');
INSERT INTO sy_ca_age_grp VALUES ('j', 'Children');
INSERT INTO sy_ge_msg_form (sy_ge_msg_form_id, ge_org_id, sy_ge_msg_type_id, sy_ge_msg_area_id, sy_ge_send_meth_id, text) VALUES (23, NULL, 10, 3, 1, 'Loan receipt, paper');
INSERT INTO sy_ge_msg_form (sy_ge_msg_form_id, ge_org_id, sy_ge_msg_type_id, sy_ge_msg_area_id, sy_ge_send_meth_id, text) VALUES (25, NULL, 12, 5, 1, 'Return receipt, paper');
INSERT INTO ca_adv_search_param VALUES (1, 'Title');
INSERT INTO ca_adv_search_param VALUES (2, 'Author');

-- ===== borrowers: people with accounts in organisation 1, two of them the same
-- person twice (to merge), one without an account, a delay fee, an external invoice, codes and texts
INSERT INTO ci_borr (ci_borr_id, first_name, surname, so_sec_no, date_of_birth, sy_sex_id, ge_msg_language_id, note, sy_user_id_create) VALUES
 (1001, 'Anna', 'Andersson', '800101-1231', DATE '1980-01-01', 2, 1, NULL, 'admin'),
 (1002, 'Bertil', 'Berg', '751224-4562', DATE '1975-12-24', 1, 1, NULL, 'admin'),
 (1003, 'Cecilia', 'Carlsson', '900515-7897', DATE '1990-05-15', 2, 1, 'Moved here, no account yet', 'admin'),
 (1004, 'Erik', 'Ek', '620707-2460', DATE '1962-07-07', 1, 1, NULL, 'admin'),
 (1005, 'Erik', 'Ek', NULL, DATE '1962-07-07', 1, 1, 'Registered twice?', 'admin');
INSERT INTO ci_borr_addr (ci_borr_addr_id, ci_borr_id, ci_country_id, care_of, street_addr, post_code, city) VALUES
 (1101, 1001, 1, NULL, 'Ringvägen 5', '11726', 'Stockholm'),
 (1102, 1002, 1, NULL, 'Kungsgatan 40', '75321', 'Uppsala'),
 (1103, 1003, 1, NULL, 'Torget 1', '22221', 'Lund'),
 (1104, 1004, 1, NULL, 'Ekvägen 2', '41319', 'Göteborg'),
 (1105, 1005, 1, NULL, 'Ekvägen 2', '41319', 'Göteborg');
INSERT INTO ci_borr_account (ci_borr_id, ge_org_id, ci_borr_cat_id, ci_borr_addr_id, valid_to_date, ge_org_id_unit) VALUES
 (1001, 1, 1, 1101, DATEADD('YEAR', 2, CURRENT_DATE), 2),
 (1002, 1, 1, 1102, DATEADD('YEAR', 2, CURRENT_DATE), 2),
 (1004, 1, 1, 1104, DATEADD('YEAR', 2, CURRENT_DATE), 2),
 (1005, 1, 1, 1105, DATEADD('YEAR', 1, CURRENT_DATE), 2);
INSERT INTO ci_borr_card (ci_borr_card_id, ci_borr_id, valid, used_by_account, valid_to_date) VALUES
 ('10010001', 1001, 1, 1, DATEADD('YEAR', 2, CURRENT_DATE)),
 ('10020001', 1002, 1, 1, DATEADD('YEAR', 2, CURRENT_DATE)),
 ('10040001', 1004, 1, 1, NULL),
 ('10050001', 1005, 1, 1, NULL);
INSERT INTO ci_borr_phone (ci_borr_phone_id, ci_borr_id, ci_country_id, local_code, sms) VALUES
 (1201, 1001, 1, '070-1234567', 1), (1202, 1005, 1, '031-123456', 0);
INSERT INTO ci_borr_email (ci_borr_email_id, ci_borr_id, ge_org_id, email_addr) VALUES
 (1301, 1001, 1, 'anna.andersson@example.se');
INSERT INTO ci_borr_message (ci_borr_message_id, ci_borr_id, sy_alert_type_id, message_type, message, ge_org_id, sy_user_id_create) VALUES
 (1401, 1002, 1, 0, 'Ask for the new address at the next visit', 1, 'admin');
INSERT INTO ci_borr_contact (ci_borr_id, ci_borr_id_contact) VALUES (1003, 1001);
INSERT INTO sy_ge_msg_type (sy_ge_msg_type_id, area, name) VALUES
 (1, 1, 'Reminder 1'), (2, 1, 'Reminder 2'), (3, 1, 'Bill'), (23, 2, 'External invoice'), (24, 2, 'External collection');
INSERT INTO ci_rem_msg_status (ci_rem_msg_status_id, name) VALUES (1, 'Sent'), (2, 'Paid in part'), (3, 'Disputed');
INSERT INTO ci_rem_msg (ci_rem_msg_id, ci_borr_id, sy_ge_msg_type_id, invoice_no, rem_datetime, ci_rem_msg_status_id) VALUES
 (1501, 1002, 23, 4711, DATEADD('DAY', -20, CURRENT_TIMESTAMP), 1);
INSERT INTO ci_debt (ci_debt_id, ci_borr_id, ge_org_id, debt_type, amount, amount_payed, max_amount, ci_loan_id, ci_rem_msg_id, note, sy_user_id_create) VALUES
 (1601, 1001, 2, 1, 30.00, 0, 100.00, NULL, NULL, NULL, 'admin'),
 (1602, 1002, 2, 3, 250.00, 0, NULL, 9001, 1501, 'Lost book', 'admin'),
 (1603, 1002, 2, 1, 40.00, 0, 100.00, 9002, 1501, NULL, 'admin');
INSERT INTO ci_debt_loan (ci_debt_id, ci_loan_id, main_entry, label, media_type, loan_org_name, loan_datetime, due_datetime, return_datetime, nof_renewals, amount) VALUES
 (1601, 9003, 'Lindgren, Astrid: Mio, min Mio', '90030001', 'Book', 'Humlan central library',
  DATEADD('DAY', -60, CURRENT_TIMESTAMP), DATEADD('DAY', -32, CURRENT_TIMESTAMP), DATEADD('DAY', -2, CURRENT_TIMESTAMP), 0, 30.00),
 (1602, 9001, 'Moberg, Vilhelm: Utvandrarna', '90010001', 'Book', 'Humlan central library',
  DATEADD('DAY', -120, CURRENT_TIMESTAMP), DATEADD('DAY', -90, CURRENT_TIMESTAMP), NULL, 1, 250.00),
 (1603, 9002, 'Lagerlöf, Selma: Gösta Berlings saga', '90020001', 'Book', 'Humlan central library',
  DATEADD('DAY', -120, CURRENT_TIMESTAMP), DATEADD('DAY', -90, CURRENT_TIMESTAMP), DATEADD('DAY', -10, CURRENT_TIMESTAMP), 0, 40.00);
INSERT INTO ci_borr_attr VALUES (1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
INSERT INTO ge_msg_language (ge_msg_language_id, ge_org_id, name, default_language) VALUES (1, 1, 'Svenska', 1), (2, 1, 'English', 0);
INSERT INTO ci_borr_extra_1 (ci_borr_extra_1_id, ge_org_id, code, name, descr, default_value) VALUES
 (1, 1, '0180', 'Stockholm', 'Municipality', 0), (2, 1, '0380', 'Uppsala', 'Municipality', 0);
INSERT INTO ci_borr_extra_2 (ci_borr_extra_2_id, ge_org_id, code, name, descr, default_value) VALUES
 (1, 1, 'STU', 'Student', NULL, 0);
INSERT INTO ci_borr_ext_code (kind, ge_org_id, name, descr, target_id, sy_user_id_create) VALUES
 ('cat', 1, 'VUX', 'Adult', 1, 'admin'), ('cat', 1, 'BARN', 'Child', 2, 'admin'), ('extra_1', 1, '0180', 'Stockholm', 1, 'admin');
INSERT INTO sy_postal_address (ci_country_id, post_code, city) VALUES (1, 11726, 'Stockholm'), (1, 75321, 'Uppsala'), (1, 22221, 'Lund');
INSERT INTO ge_auto_update_type (ge_auto_update_type_id, code, descr) VALUES (1, 'SPAR', 'From the population register');

-- ===== texts of the main window and the borrower group screen
INSERT INTO la_txt (la_key_id, pkg, cls, la_language_id, txt) VALUES
 ('title_bookit', 'se.obteza.humlan.mainframe', 'BookitMainFrame', 'en', 'Humlan'),
 ('lbl_user', 'se.obteza.humlan.mainframe', 'BookitMainFrame', 'en', 'Logged in:'),
 ('btn_alert', 'se.obteza.humlan.mainframe', 'BookitMainFrame', 'en', 'Alerts'),
 ('txt_new_alerts', 'se.obteza.humlan.mainframe', 'BookitMainFrame', 'en', 'There are new alerts'),
 ('txt_exit_bookit', 'se.obteza.humlan.mainframe', 'BookitMainFrame', 'en', 'Do you want to exit Humlan?'),
 ('txt_max_no_of_windows', 'se.obteza.humlan.mainframe', 'BookitMainFrame', 'en', '{0}: your role may have {1} such windows open at a time.'),
 ('title_borrower_array', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'Borrower group'),
 ('lbl_borr_cat', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'Category'),
 ('lbl_borr_grp', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'Group'),
 ('lbl_institution', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'Institution'),
 ('lbl_post_code', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'Post code'),
 ('lbl_city', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'City'),
 ('btn_search', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'Search'),
 ('btn_send_email', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'E-mail to all'),
 ('head_name', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'Name'),
 ('head_soc_sec_no', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'Personal ID number'),
 ('head_address', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'Address'),
 ('head_email', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'E-mail'),
 ('head_message', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'Reason'),
 ('head_not_sent', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', 'Not sent to'),
 ('txt_no_of_hits', 'se.obteza.humlan.circulation', 'MBorrowerArrayJFrame', 'en', '{0} borrowers');
-- SendManyEmailJFrame needs the borrowers to write to: its menu point opens the borrower group screen
UPDATE sy_menu SET key_id = 'MBorrowerArrayJFrame', action = 'se.obteza.humlan.circulation.MBorrowerArrayJFrame.class',
  txt = 'E-mail to a borrower group', helptxt = 'E-mail to a borrower group' WHERE sy_menu_id = 704;

-- ===== loans: circulation categories with loan times, titles and copies by label
-- (one copy on loan to Bertil Berg since long, overdue), bookings waiting for a copy (Anna Andersson: Jansson,
-- Bertil Berg: Strindberg), an expired caught booking, receipt texts and a short receipt layout
INSERT INTO ci_cat (ci_cat_id, ge_org_id, name, descr, loan_allowed, sy_user_id_create) VALUES
 (1, 1, 'Normal loan', '28 days', 1, 'admin'), (2, 1, 'Short loan', '7 days', 1, 'admin'), (3, 1, 'Reference', 'Not for loan', 0, 'admin');
INSERT INTO ci_loan_time (ci_cat_id, loan_days, max_renewals, delay_fee_per_day, max_delay_fee, pickup_days) VALUES
 (1, 28, 3, 2.00, 100.00, 7), (2, 7, 1, 5.00, 100.00, 3), (3, 0, 0, 0, 0, 0);
INSERT INTO ca_catalog (ca_catalog_id, main_entry, ca_obj_code) VALUES
 (2001, 'Lindgren, Astrid: Bröderna Lejonhjärta', 'a'), (2002, 'Strindberg, August: Röda rummet', 'a'),
 (2003, 'Jansson, Tove: Trollkarlens hatt', 'a'), (2004, 'Nationalencyklopedin. Band 1', 'a'),
 (2005, 'Lagerkvist, Pär: Barabbas', 'a');
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location) VALUES
 (3001, 2001, '100001', 2, 1, 'Children, Lindgren'), (3002, 2002, '100002', 2, 1, 'Fiction, Strindberg'),
 (3003, 2002, '100003', 2, 2, 'Fiction, Strindberg'), (3004, 2003, '100004', 2, 1, 'Children, Jansson'),
 (3005, 2004, '100005', 2, 3, 'Reference'), (3006, 2003, '100006', 2, 1, 'Children, Jansson'),
 (3101, 2001, '200001', 2, 1, 'Children, Lindgren'), (3102, 2001, '200002', 2, 1, 'Children, Lindgren'),
 (3103, 2001, '200003', 2, 1, 'Children, Lindgren'), (3104, 2005, '200004', 2, 2, 'Fiction, Lagerkvist'),
 (3105, 2005, '200005', 2, 1, 'Fiction, Lagerkvist'), (3106, 2003, '200006', 2, 1, 'Children, Jansson');
UPDATE ca_copy SET price = 179.00 WHERE ca_copy_id IN (3004, 3106);
INSERT INTO ci_loan (ci_loan_id, ca_copy_id, ci_borr_id, ge_org_id_account, ge_org_id, ci_unit_id, loan_datetime, due_datetime, sy_user_id_create) VALUES
 (4001, 3004, 1002, 1, 2, 1, DATEADD('DAY', -40, CURRENT_TIMESTAMP), DATEADD('DAY', -12, CURRENT_TIMESTAMP), 'admin'),
 (4002, 3106, 1002, 1, 2, 1, DATEADD('DAY', -40, CURRENT_TIMESTAMP), DATEADD('DAY', -12, CURRENT_TIMESTAMP), 'admin');
INSERT INTO ca_booking (ca_booking_id, ci_borr_id, ca_catalog_id, ge_org_id_pickup, booking_datetime, seq_no, ca_copy_id, caught_datetime, caught_expire_date) VALUES
 (5001, 1001, 2003, 2, DATEADD('DAY', -5, CURRENT_TIMESTAMP), 1, NULL, NULL, NULL),
 (5002, 1004, 2003, 2, DATEADD('DAY', -30, CURRENT_TIMESTAMP), 2, 3006, DATEADD('DAY', -20, CURRENT_TIMESTAMP), DATEADD('DAY', -13, CURRENT_DATE)),
 (5003, 1002, 2002, 2, DATEADD('DAY', -2, CURRENT_TIMESTAMP), 3, NULL, NULL, NULL),
 (5004, 1004, 2001, 2, DATEADD('DAY', -9, CURRENT_TIMESTAMP), 4, 3103, DATEADD('DAY', -1, CURRENT_TIMESTAMP), DATEADD('DAY', 6, CURRENT_DATE));
INSERT INTO ci_receipt_text (receipt_type, subject, text1, text2, text3) VALUES
 ('1', 'Your loans', 'Loan receipt', 'Thank you for your visit!', NULL),
 ('2', 'Your renewals', 'Renewal receipt', 'Thank you!', NULL),
 ('3', 'Your returns', 'Return receipt', 'Thank you for returning on time.', NULL);
INSERT INTO sy_ge_msg_form (sy_ge_msg_form_id, ge_org_id, sy_ge_msg_type_id, sy_ge_msg_area_id, sy_ge_send_meth_id, text) VALUES (8, NULL, 10, 3, 1, 'Short loan receipt');
INSERT INTO sy_ge_msg_form (sy_ge_msg_form_id, ge_org_id, sy_ge_msg_type_id, sy_ge_msg_area_id, sy_ge_send_meth_id, text) VALUES (9, NULL, 11, 4, 1, 'Short renewal receipt');
INSERT INTO sy_ge_msg_form (sy_ge_msg_form_id, ge_org_id, sy_ge_msg_type_id, sy_ge_msg_area_id, sy_ge_send_meth_id, text) VALUES (10, NULL, 12, 5, 1, 'Short return receipt');
INSERT INTO sy_ge_msg_form_layout (sy_ge_msg_form_id, print_order, parent, child, position, space_after, new_line, font_type, font_size)
 SELECT f.id, l.print_order, l.parent, l.child, l.position, l.space_after, 1, l.font_type, l.font_size
 FROM (VALUES (8), (9), (10), (23), (25)) f(id), (VALUES
  (1, 'header_group', 'ge_org_name', 2, 0, 1, 12), (2, 'header_group', 'text1', 2, 1, 1, 10),
  (3, 'borr_group', 'name', 0, 0, 0, 10), (4, 'borr_group', 'ci_borr_id', 0, 1, 0, 10),
  (5, 'loan_group', 'loan_header', 0, 0, 1, 10), (6, 'loan_group', 'main_entry', 0, 0, 0, 10),
  (7, 'loan_group', 'label', 0, 0, 0, 10), (8, 'loan_group', 'due_datetime', 0, 1, 0, 10),
  (9, 'footer_group', 'text2', 2, 0, 0, 10)) l(print_order, parent, child, position, space_after, font_type, font_size);
INSERT INTO ge_photo_copy_type (ge_photo_copy_type_id, ge_org_id, name) VALUES (1, 1, 'Article copy'), (2, 1, 'Printout');

-- ---- catalogue records, MARC format 1, cataloguing templates, keyword service, external catalogues ----
UPDATE ca_catalog SET title_no = 'T' || ca_catalog_id, ca_catalog_type_id = 1, sy_user_id_create = 'admin' WHERE ca_catalog_id BETWEEN 2001 AND 2004;
INSERT INTO ca_catalog (ca_catalog_id, main_entry, ca_obj_code, title_no, ca_catalog_type_id, sy_user_id_create) VALUES
 (2105, 'Lindgren, Astrid: Bröderna Lejonhjärta (ljudbok)', 'as', 'T2105', 1, 'admin');
INSERT INTO ca_catalog_rows (ca_catalog_id, row_no, field_code, ind_1, ind_2, data) VALUES
 (2001, 1, '000', NULL, NULL, '     nam a22     1  4500A SW SWE'), (2001, 2, '008', NULL, NULL, '730101s1973    sw     j      000 1 swe  '),
 (2001, 3, '350', '0', '0', '$c9789129688313'), (2001, 4, '100', '1', ' ', '$aLindgren, Astrid'),
 (2001, 5, '245', '1', '0', '$aBröderna Lejonhjärta'), (2001, 6, '260', ' ', ' ', '$aStockholm$bRabén & Sjögren$c1973'),
 (2001, 7, '650', ' ', '4', '$aBröder'),
 (2002, 1, '000', NULL, NULL, '     nam a22     1  4500A SW SWE'), (2002, 2, '008', NULL, NULL, '790101s1879    sw            000 1 swe  '),
 (2002, 3, '100', '1', ' ', '$aStrindberg, August'), (2002, 4, '245', '1', '0', '$aRöda rummet'),
 (2002, 5, '260', ' ', ' ', '$aStockholm$bBonnier$c1879'),
 (2003, 1, '000', NULL, NULL, '     nam a22     1  4500A SW SWE'), (2003, 2, '008', NULL, NULL, '480101s1948    sw     j      000 1 swe  '),
 (2003, 3, '100', '1', ' ', '$aJansson, Tove'), (2003, 4, '245', '1', '0', '$aTrollkarlens hatt'),
 (2003, 5, '260', ' ', ' ', '$aHelsingfors$bSchildt$c1948'),
 (2004, 1, '000', NULL, NULL, '     nam a22     1  4500A SW SWE'), (2004, 2, '245', '0', '0', '$aNationalencyklopedin.$nBand 1'),
 (2004, 3, '260', ' ', ' ', '$aHöganäs$bBra böcker$c1989'),
 (2105, 1, '000', NULL, NULL, '     nim a22     1  4500ASSW SWE'), (2105, 2, '008', NULL, NULL, '050101s2005    sw            000 1 swe  '),
 (2105, 3, '100', '1', ' ', '$aLindgren, Astrid'), (2105, 4, '245', '1', '0', '$aBröderna Lejonhjärta$h[Ljudupptagning]'),
 (2105, 5, '260', ' ', ' ', '$aStockholm$bRabén & Sjögren$c2005');
INSERT INTO ca_marc (ca_marc_id, ca_marc_std_id, field_code, name, ca_concept_id, repeatable, mandatory, valid_ind_1, valid_ind_2) VALUES
 (1, 1, '000', 'Leader and codes', 'c_foreign_marc', 0, 1, NULL, NULL), (2, 1, '001', 'Control number', 'c_control_no', 0, 0, NULL, NULL),
 (3, 1, '008', 'Fixed-length data elements', 'c_bibl_info_codes', 0, 1, NULL, NULL),
 (4, 1, '350', 'ISBN', 'c_isbn', 1, 0, '[0,1]', '[0]'), (5, 1, '100', 'Main entry - personal name', 'c_main_entry_pers', 0, 0, '[0,1,3]', '[ ]'),
 (6, 1, '245', 'Title statement', 'c_title', 0, 1, '[0,1]', '[0,1,2,3,4,5,6,7,8,9]'), (7, 1, '250', 'Edition statement', 'c_edition', 0, 0, '[ ]', '[ ]'),
 (8, 1, '260', 'Publication', 'c_publication', 1, 0, '[ ,2,3]', '[ ]'), (9, 1, '650', 'Subject - topical term', 'c_subject', 1, 0, '[ ,0,1,2]', '[0,1,2,3,4,5,6,7]'),
 (10, 1, '700', 'Added entry - personal name', 'c_added_entry_pers', 1, 0, '[0,1,3]', '[ ,2]');
INSERT INTO ca_marc_detail (ca_marc_detail_id, ca_marc_id, pf_code, name, ca_concept_detail_id, pfield_type, start_pos, end_pos, search_code, repeatable, mandatory) VALUES
 (1, 1, 'a', 'Record length and status', 'c_d_leader', 4, 0, 5, NULL, 0, 1), (20, 1, 'a', 'Type of record', 'c_d_type_of_record', 4, 6, 6, NULL, 0, 1),
 (21, 1, 'a', 'Publication type', 'c_d_record_type', 4, 7, 7, NULL, 0, 1), (22, 1, 'a', 'Leader, positions 8-23', 'c_d_leader_end', 4, 8, 23, NULL, 0, 1),
 (23, 1, 'a', 'Object code', 'c_d_general_mat_designation', 4, 24, 25, NULL, 0, 1), (24, 1, 'a', 'Country of publication', 'c_d_bibl_info_country', 4, 26, 28, NULL, 0, 1),
 (25, 1, 'a', 'Main language', 'c_d_bibl_info_main_language', 4, 29, 31, NULL, 0, 1),
 (2, 2, 'a', 'Control number', 'c_d_control_no', 4, 0, 20, NULL, 0, 0),
 (3, 3, 'a', 'Date entered on file', 'c_d_created', 4, 0, 5, NULL, 0, 1), (19, 3, 'a', 'Type of date and dates', 'c_d_fixed_data', 4, 6, 14, NULL, 0, 1),
 (26, 3, 'a', 'Country of publication', 'c_d_bibl_info_country', 4, 15, 17, NULL, 0, 1), (27, 3, 'a', 'Illustrations', 'c_d_illustrations', 4, 18, 21, NULL, 0, 1),
 (28, 3, 'a', 'Target audience', 'c_d_bibl_info_children_school', 4, 22, 22, NULL, 0, 1), (29, 3, 'a', 'Form of item and contents', 'c_d_contents', 4, 23, 32, NULL, 0, 1),
 (30, 3, 'a', 'Fiction', 'c_d_bibl_info_lit_cat', 4, 33, 33, NULL, 0, 1), (31, 3, 'a', 'Biography', 'c_d_biography', 4, 34, 34, NULL, 0, 1),
 (32, 3, 'a', 'Language', 'c_d_bibl_info_main_language', 4, 35, 37, NULL, 0, 1), (33, 3, 'a', 'Modified record and source', 'c_d_source', 4, 38, 39, NULL, 0, 1),
 (4, 4, 'c', 'International Standard Book Number', 'c_d_isbn', 0, NULL, NULL, NULL, 0, 1), (5, 4, 'q', 'Qualifying information', 'c_d_isbn_qualifier', 0, NULL, NULL, NULL, 1, 0),
 (6, 5, 'a', 'Personal name', 'c_d_pers_name', 0, NULL, NULL, 1, 0, 1), (7, 5, 'd', 'Dates', 'c_d_pers_dates', 0, NULL, NULL, NULL, 0, 0),
 (8, 6, 'a', 'Title', 'c_d_title', 0, NULL, NULL, NULL, 0, 1), (9, 6, 'b', 'Remainder of title', 'c_d_subtitle', 0, NULL, NULL, NULL, 0, 0),
 (10, 6, 'c', 'Statement of responsibility', 'c_d_responsibility', 0, NULL, NULL, NULL, 0, 0), (11, 6, 'h', 'Medium', 'c_d_medium', 0, NULL, NULL, NULL, 0, 0),
 (12, 6, 'n', 'Number of part', 'c_d_part_no', 0, NULL, NULL, NULL, 1, 0), (13, 7, 'a', 'Edition statement', 'c_d_edition', 0, NULL, NULL, NULL, 0, 1),
 (14, 8, 'a', 'Place of publication', 'c_d_publ_place', 0, NULL, NULL, NULL, 1, 0), (15, 8, 'b', 'Name of publisher', 'c_d_publisher', 0, NULL, NULL, NULL, 1, 0),
 (16, 8, 'c', 'Date of publication', 'c_d_publ_date', 0, NULL, NULL, NULL, 1, 0), (17, 9, 'a', 'Topical term', 'c_d_subject', 0, NULL, NULL, 2, 0, 1),
 (18, 10, 'a', 'Personal name', 'c_d_added_pers_name', 0, NULL, NULL, 1, 0, 1);
INSERT INTO ca_template_group VALUES (1, 'Books'), (2, 'Changes');
INSERT INTO ca_template VALUES (1, 1, 'Book', 1), (2, 2, 'Change subjects', 3);
INSERT INTO ca_user_template VALUES (1, 'admin', 1, 1), (2, 'admin', 2, 0);
INSERT INTO ca_template_field (ca_template_field_id, ca_template_id, ca_marc_id, ind_1, ind_2, default_field, mandatory) VALUES
 (1, 1, 1, NULL, NULL, 1, 1), (2, 1, 3, NULL, NULL, 1, 1), (3, 1, 4, '0', '0', 1, 0), (4, 1, 5, '1', ' ', 1, 0),
 (5, 1, 6, '1', '0', 1, 1), (6, 1, 8, ' ', ' ', 1, 0), (7, 1, 9, ' ', '4', 0, 0), (8, 1, 10, '1', ' ', 0, 0), (9, 1, 7, ' ', ' ', 0, 0),
 (10, 2, 9, ' ', '4', 1, 0);
INSERT INTO ca_template_pfield (ca_template_pfield_id, ca_template_field_id, ca_marc_detail_id, value, default_pfield, editable, mandatory) VALUES
 (1, 1, 1, '     n', 1, 1, 1), (16, 1, 20, 'a', 1, 1, 1), (17, 1, 21, 'm', 1, 1, 1), (18, 1, 22, ' a22     1  4500', 1, 1, 1),
 (19, 1, 23, 'A ', 1, 1, 1), (20, 1, 24, 'SW ', 1, 1, 1), (21, 1, 25, 'SWE', 1, 1, 1),
 (2, 2, 3, '000000', 1, 1, 1), (15, 2, 19, 's        ', 1, 1, 1), (22, 2, 26, 'sw ', 1, 1, 1), (23, 2, 27, '    ', 1, 1, 1),
 (24, 2, 28, ' ', 1, 1, 1), (25, 2, 29, '      000 ', 1, 1, 1), (26, 2, 30, '1', 1, 1, 1), (27, 2, 31, ' ', 1, 1, 1),
 (28, 2, 32, 'swe', 1, 1, 1), (29, 2, 33, '  ', 1, 1, 1),
 (3, 3, 4, NULL, 1, 1, 0), (4, 4, 6, NULL, 1, 1, 0), (5, 5, 8, NULL, 1, 1, 1), (6, 5, 9, NULL, 0, 1, 0), (7, 5, 10, NULL, 0, 1, 0),
 (8, 6, 14, NULL, 1, 1, 0), (9, 6, 15, NULL, 1, 1, 0), (10, 6, 16, NULL, 1, 1, 0), (11, 7, 17, NULL, 1, 1, 0), (12, 8, 18, NULL, 1, 1, 0),
 (13, 9, 13, NULL, 1, 1, 0), (14, 10, 17, NULL, 1, 1, 0);
INSERT INTO ca_object_code VALUES ('a', 'Book'), ('as', 'Audio book'), ('v', 'Video');
INSERT INTO ca_lit_category VALUES (1, 'Fiction'), (2, 'Non-fiction');
INSERT INTO ca_cataloguing_m21_choice VALUES (1, 'a', 'Language material'), (1, 'i', 'Nonmusical sound recording'),
 (2, 'm', 'Monograph/Item'), (2, 's', 'Serial');
INSERT INTO ca_auth_field VALUES ('100', 1, '100', 1), ('650', 2, '150', 2);
INSERT INTO ca_auth_supplier (ca_auth_supplier_id, ge_org_id_account, active, field_code, pf_code, url, search_path) VALUES
 (1, 1, 1, '650', 'a', 'http://127.0.0.1/keyword?term=<keyword>', '/terms/term/text()');
INSERT INTO ca_external_db (ca_external_db_id, database_name, database_url, sru_srw, default_database, sy_user_id_create) VALUES
 (2, 'Humlan union catalogue (SRU)', 'http://127.0.0.1/sru', 0, 1, 'admin'),
 (3, 'Humlan union catalogue (SRW)', 'http://127.0.0.1/srw', 1, 0, 'admin');

-- ===== administration
-- organisation unit types as the code uses them: 1 = account organisation, 5 = branch (GlobalInfo.getAllBranches, OrgDlg)
INSERT INTO sy_org_type (sy_org_type_id, name) VALUES (0, 'System'), (1, 'Account organisation'), (5, 'Branch'), (6, 'Department');
UPDATE ge_org SET ge_org_type_id = 5 WHERE ge_org_type_id = 2;
UPDATE ge_org SET create_datetime = CURRENT_TIMESTAMP, sy_user_id_create = 'admin', auto_update = 1;
UPDATE ge_org SET bibl_number = 'Hum' WHERE ge_org_id = 2;
-- OpacIconFrame lists account organisations with an id above 2
INSERT INTO ge_org (ge_org_id, ge_org_id_parent, ge_org_type_id, code, short_name, name, ca_marc_std_id, create_datetime, sy_user_id_create)
  VALUES (3, NULL, 1, 'BUM', 'Bumlan', 'Bumlan county libraries', 1, CURRENT_TIMESTAMP, 'admin');
INSERT INTO sy_logo_type (sy_logo_type_id, name) VALUES ('humlan', 'Humlan logotype');
INSERT INTO ge_org_group_member (ge_org_group_id, ge_org_id) VALUES (1, 2);
UPDATE ci_unit SET descr = 'Lending for adults';
INSERT INTO ca_booking_seq_no (ca_booking_seq_no_id, ge_org_id_account, ge_org_id_unit, seq_value, seq_no_type, max_value, active, modify_datetime)
  VALUES (1, 1, NULL, 0, 1, 999, 1, CURRENT_TIMESTAMP);
INSERT INTO ca_marc_std (ca_marc_std_id, descr) VALUES (1, 'MARC 21');
INSERT INTO ca_exchange_format (ca_exchange_format_id, name) VALUES (1, 'ISO 2709'), (2, 'MARCXML');
INSERT INTO ca_catalog_type (ca_catalog_type_id, name, choose) VALUES (1, 'Bibliographic record', 1), (8, 'Authority record', 0);
INSERT INTO ca_supplier (ca_supplier_id, descr, ca_marc_std_id, ca_exchange_format_id, ftp_mode, ca_catalog_type_id, create_datetime, sy_user_id_create)
  VALUES (1, 'LIBRIS', 1, 2, 0, 1, CURRENT_TIMESTAMP, 'admin');
INSERT INTO ar_media_class (ar_media_class_id, name) VALUES (1, 'Book'), (2, 'E-book'), (3, 'Audio book');
INSERT INTO ca_media_icon_rule (ca_media_icon_rule_id, ge_org_id, ca_catalog_type_id, ca_media_type_id, ar_media_class_id)
  VALUES (1, 3, 1, 1, 1);
INSERT INTO ca_list_type (ca_list_type_id, ge_org_id, name, description, create_datetime, sy_user_id_create)
  VALUES (1, 1, 'Reading tips', 'Titles recommended by the staff', CURRENT_TIMESTAMP, 'admin');
INSERT INTO ca_lexeme_area (ca_lexeme_area_id, name) VALUES (1, 'Bibliographic'), (2, 'Authority');
INSERT INTO ca_lexeme_type (ca_lexeme_type_id, name) VALUES (1, 'Relator term'), (2, 'Qualifier');
INSERT INTO ca_lexeme (ca_lexeme_id, lexeme_code, note, name_search_sugg, ca_lexeme_area_id, ca_lexeme_type_id, authorize, signature,
  fuzzy, create_datetime, sy_user_id_create) VALUES (1, 'edt', 'Editor', 'editor', 1, 1, 1, 0, 0, CURRENT_TIMESTAMP, 'admin');
INSERT INTO ci_borr_cat (ci_borr_cat_id, ge_org_id, name, descr, hist_months, exclude_removal, create_datetime, sy_user_id_create)
  VALUES (1, 1, 'Adult', 'Adult borrowers', 12, 0, CURRENT_TIMESTAMP, 'admin'), (2, 1, 'Child', 'Children', 0, 1, CURRENT_TIMESTAMP, 'admin');
INSERT INTO ci_borr_grp (ci_borr_grp_id, ge_org_id, name, descr) VALUES (1, 1, 'Residents', 'Living in the municipality'),
  (2, 1, 'Visitors', 'Living elsewhere');
INSERT INTO ci_borr_cat_borr_grp (ci_borr_cat_id, ci_borr_grp_id) VALUES (1, 1);
INSERT INTO ci_class (ci_class_id, ge_org_id, name, descr, create_datetime, sy_user_id_create)
  VALUES (1, 1, '4A', 'Class 4A', CURRENT_TIMESTAMP, 'admin'), (2, 1, '5B', 'Class 5B', CURRENT_TIMESTAMP, 'admin');
INSERT INTO ci_class_org (ci_class_id, ge_org_id) VALUES (1, 2);
INSERT INTO ci_debit_account (ci_debit_account_id, name) VALUES (1, 'Delay fees'), (2, 'Replacements');
INSERT INTO ci_giro_type (ci_giro_type_id, name) VALUES (1, 'Bankgiro'), (2, 'Plusgiro');
INSERT INTO ci_overdue_fee_rule (ci_overdue_fee_rule_id, name) VALUES (1, 'No fee'), (2, 'Per day');
INSERT INTO ci_replacement_rule (ci_replacement_rule_id, name) VALUES (1, 'Price of the copy'), (2, 'Fixed amount');
INSERT INTO ge_org_debit (ge_org_debit_id, ge_org_id, payee, giro_service_account, ci_overdue_fee_rule_id, ci_replacement_rule_id, ci_giro_type_id)
  VALUES (1, 1, 'Humlan municipality', '123-4567', 2, 1, 1);
INSERT INTO ge_org_debit_account (ge_org_debit_account_id, ge_org_id, ci_debit_account_id, account) VALUES (1, 1, 1, '3510');
INSERT INTO ac_funding (ac_funding_id, ge_org_id, funding, budget_year, budget) VALUES (1, 1, 'Books for adults', '2025', 100000),
  (2, 1, 'Books for children', '2025', 50000);
INSERT INTO ca_loc (ca_loc_id, code, name, external, create_datetime, sy_user_id_create) VALUES (1, 'VUX', 'Adult section', 1, CURRENT_TIMESTAMP, 'admin'),
  (2, 'BARN', 'Children''s section', 1, CURRENT_TIMESTAMP, 'admin');
INSERT INTO ge_premises (ge_premises_id, ge_org_id, code, name, short_name, descr, ac_funding_id, visible_external, ca_loc_id, create_datetime, sy_user_id_create)
  VALUES (1, 2, 'HB', 'Main building', 'Main', 'The central library building', 1, 1, 1, CURRENT_TIMESTAMP, 'admin');
INSERT INTO ca_premises_loc (ge_premises_id, ca_loc_id) VALUES (1, 1);
INSERT INTO tor_in_sort (tor_sort_bin_id, ge_org_id, ci_unit_id, box, ge_premises_id, ca_loc_id, create_datetime, sy_user_id_create)
  VALUES (1, 2, 1, 1, 1, 1, CURRENT_TIMESTAMP, 'admin');
INSERT INTO ge_external_transport (ge_external_transport_id, ge_org_id_account, ge_org_id, party_from, party_to, url, send_email,
  approval_required, create_datetime, sy_user_id_create) VALUES (1, 1, 1, 'Humlan', 'Collection agency', 'https://transport.example/in', 0, 1, CURRENT_TIMESTAMP, 'admin');
INSERT INTO ge_addr (ge_addr_id, ge_org_id, ge_addr_type_id, name, descr, address, city, post_code, ci_country_id, phone, email_address, info,
  create_datetime, sy_user_id_create) VALUES (1, 1, 1, 'Humlan central library', 'Visiting address', 'Storgatan 1', 'Humlan', '11726', 1,
  '08-123 45', 'library@humlan.example', 'Open every day', CURRENT_TIMESTAMP, 'admin');
INSERT INTO ge_email_addr (ge_org_id, email_type_id, sender, reply_to, recipients) VALUES (1, 1, 'library@humlan.example',
  'library@humlan.example', NULL), (1, 2, 'library@humlan.example', 'library@humlan.example', 'support@humlan.example');
INSERT INTO sy_help_setting (sy_help_setting_id, sy_help_type_id, sy_help_type_name, sy_help_format_id, sy_help_format_name) VALUES
  (1, 1, 'Client', 1, 'Web'), (2, 1, 'Client', 3, 'Own URL'), (3, 2, 'Client window', 1, 'Web'), (4, 3, 'Format', 1, 'Web'),
  (5, 4, 'Free library', 1, 'Web');
INSERT INTO la_language (la_language_id, language_name, language_descr, language_nls_sort) VALUES ('en', 'English', 'English', 'BINARY'),
  ('sv', 'Svenska', 'Swedish', 'SWEDISH');
INSERT INTO sy_address_label_type (sy_address_label_type_id, name) VALUES (1, 'Reminder'), (2, 'Booking notice');
INSERT INTO sy_address_label_field (sy_address_label_field_id, name, sample) VALUES (1, 'Surname', 'Svensson'),
  (2, 'First name', 'Anna'), (3, 'Street address', 'Storgatan 1'), (4, 'Post code', '117 26'), (5, 'City', 'Stockholm'), (6, 'Text', NULL);
INSERT INTO sy_address_label (sy_address_label_id, sy_address_label_type_id, ci_country_id) VALUES (1, NULL, NULL);
INSERT INTO sy_address_label_row (sy_address_label_row_id, sy_address_label_id, row_no, seq_no, sy_address_label_field_id,
  text_or_parameter, separators) VALUES (1, 1, 1, 1, 2, NULL, ' '), (2, 1, 1, 2, 1, NULL, NULL), (3, 1, 2, 1, 3, NULL, NULL),
  (4, 1, 3, 1, 4, NULL, '  '), (5, 1, 3, 2, 5, NULL, NULL);
INSERT INTO sy_job (sy_job_id, job_name, name) VALUES (1, 'JOB_SEND_REMINDERS', 'Send reminders'), (2, 'JOB_DELETE_BORR_INACTIVE', 'Remove inactive borrowers');
INSERT INTO ge_job (ge_job_id, sy_job_id, ge_org_id_account, repeat_interval, ge_org_id_unit, sy_user_id)
  VALUES (1, 1, 1, 'FREQ=DAILY;BYHOUR=6', 2, 'admin');
INSERT INTO ca_generic_form (ca_generic_form_id, name, visible) VALUES (1, 'Book', 1);
INSERT INTO ca_generic_form_row (ca_generic_form_row_id, ca_generic_form_id, row_order, field_code, ind1, ind2, group_no, edit_method,
  create_datetime, sy_user_id_create) VALUES (1, 1, 1, '245', '1', '0', 1, 1, CURRENT_TIMESTAMP, 'admin');
-- the display format shows author, publication, ISBN and subjects below the title
INSERT INTO ca_generic_form_row (ca_generic_form_row_id, ca_generic_form_id, row_order, field_code, ind1, ind2, group_no, edit_method,
  pf_code_info, create_datetime, sy_user_id_create) VALUES (2, 1, 2, '100', '1', ' ', 1, 1, NULL, CURRENT_TIMESTAMP, 'admin'),
  (3, 1, 3, '260', ' ', ' ', 1, 1, NULL, CURRENT_TIMESTAMP, 'admin'), (4, 1, 4, '350', '0', '0', 1, 1, 'c', CURRENT_TIMESTAMP, 'admin'),
  (5, 1, 5, '650', ' ', '4', 1, 1, NULL, CURRENT_TIMESTAMP, 'admin');

-- ===== reports: message types and their texts; a north branch where Rut Rapport
-- has two loans overdue, one reminded twice already, one billed and not returned, and a delay fee
UPDATE sy_ge_msg_type SET report_name = 'reminder', rem_step = 1,
  msg_txt = 'The loans below are overdue. Please return or renew them.' WHERE sy_ge_msg_type_id = 1;
UPDATE sy_ge_msg_type SET report_name = 'reminder', rem_step = 2,
  msg_txt = 'Second reminder: the loans below are still overdue. Please return them.' WHERE sy_ge_msg_type_id = 2;
UPDATE sy_ge_msg_type SET report_name = 'bill',
  msg_txt = 'The loans below have not been returned after two reminders. Please pay for them.' WHERE sy_ge_msg_type_id = 3;
UPDATE sy_ge_msg_type SET report_name = 'external_bill',
  msg_txt = 'Invoice for the fees below.' WHERE sy_ge_msg_type_id = 23;
INSERT INTO sy_ge_msg_type (sy_ge_msg_type_id, area, name, report_name, msg_txt) VALUES
 (4, 1, 'Fee bill', 'bill_fee', 'Please pay the fees below.'),
 (5, 1, 'Bookkeeping message', 'bkg_msg', 'Fees to enter in the books.'),
 (6, 1, 'Bookkeeping note', 'bkg_note', 'Note on fees entered in the books.'),
 (7, 1, 'Debt recovery', 'debt_recovery', 'The fees below are overdue. Unless they are paid, they go to debt collection.'),
 (8, 1, 'Missing items', 'missing_item_list', 'Billed copies that have not come back.');
INSERT INTO ge_org (ge_org_id, ge_org_id_parent, ge_org_type_id, code, short_name, name, ca_marc_std_id)
  VALUES (12, 1, 5, 'HUMN', 'North', 'Humlan north library', 1);
INSERT INTO ge_org_group_member (ge_org_group_id, ge_org_id) VALUES (1, 12);
INSERT INTO ci_borr (ci_borr_id, first_name, surname, so_sec_no, date_of_birth, sy_sex_id, ge_msg_language_id, sy_user_id_create)
  VALUES (1210, 'Rut', 'Rapport', '850303-1234', DATE '1985-03-03', 2, 1, 'admin');
INSERT INTO ci_borr_addr (ci_borr_addr_id, ci_borr_id, ci_country_id, street_addr, post_code, city)
  VALUES (1211, 1210, 1, 'Norrgatan 12', '11350', 'Stockholm');
INSERT INTO ci_borr_account (ci_borr_id, ge_org_id, ci_borr_cat_id, ci_borr_addr_id, valid_to_date)
  VALUES (1210, 1, 1, 1211, DATEADD('YEAR', 2, CURRENT_DATE));
INSERT INTO ca_catalog (ca_catalog_id, main_entry, ca_obj_code) VALUES
 (2210, 'Boye, Karin: Kallocain', 'a'), (2211, 'Tunström, Göran: Juloratoriet', 'a'),
 (2212, 'Fröding, Gustaf: Dikter', 'a'), (2213, 'Martinson, Harry: Aniara', 'a');
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location, price) VALUES
 (3210, 2210, '121001', 12, 1, 'Fiction', 189.00), (3211, 2211, '121002', 12, 1, 'Fiction', 229.00),
 (3212, 2212, '121003', 12, 1, 'Poetry', 159.00), (3213, 2213, '121004', 12, 1, 'Poetry', 199.00);
INSERT INTO ci_loan (ci_loan_id, ca_copy_id, ci_borr_id, ge_org_id_account, ge_org_id, ci_unit_id, loan_datetime, due_datetime, sy_user_id_create) VALUES
 (4210, 3210, 1210, 1, 12, 1, DATEADD('DAY', -50, CURRENT_TIMESTAMP), DATEADD('DAY', -22, CURRENT_TIMESTAMP), 'admin'),
 (4211, 3211, 1210, 1, 12, 1, DATEADD('DAY', -50, CURRENT_TIMESTAMP), DATEADD('DAY', -22, CURRENT_TIMESTAMP), 'admin'),
 (4212, 3212, 1210, 1, 12, 1, DATEADD('DAY', -90, CURRENT_TIMESTAMP), DATEADD('DAY', -62, CURRENT_TIMESTAMP), 'admin'),
 (4213, 3213, 1210, 1, 12, 1, DATEADD('DAY', -150, CURRENT_TIMESTAMP), DATEADD('DAY', -122, CURRENT_TIMESTAMP), 'admin');
INSERT INTO ci_rem_msg (ci_rem_msg_id, ci_borr_id, sy_ge_msg_type_id, rem_datetime, ci_rem_msg_status_id, ge_org_id, sequence_id) VALUES
 (1710, 1210, 1, DATEADD('DAY', -50, CURRENT_TIMESTAMP), 1, 12, 1700), (1711, 1210, 2, DATEADD('DAY', -40, CURRENT_TIMESTAMP), 1, 12, 1701),
 (1712, 1210, 1, DATEADD('DAY', -110, CURRENT_TIMESTAMP), 1, 12, 1702), (1713, 1210, 2, DATEADD('DAY', -100, CURRENT_TIMESTAMP), 1, 12, 1703),
 (1714, 1210, 3, DATEADD('DAY', -90, CURRENT_TIMESTAMP), 1, 12, 1704);
INSERT INTO ci_debt (ci_debt_id, ci_borr_id, ge_org_id, debt_type, amount, amount_payed, ci_loan_id, ci_rem_msg_id, sy_user_id_create) VALUES
 (1710, 1210, 12, 3, 199.00, 0, 4213, 1714, 'admin'), (1711, 1210, 12, 1, 24.00, 0, NULL, NULL, 'admin');
INSERT INTO ci_debt_loan (ci_debt_id, ci_loan_id, main_entry, label, media_type, loan_org_name, loan_datetime, due_datetime, amount) VALUES
 (1711, 4214, 'Lagerkvist, Pär: Barabbas', '121005', 'Book', 'Humlan north library',
  DATEADD('DAY', -60, CURRENT_TIMESTAMP), DATEADD('DAY', -32, CURRENT_TIMESTAMP), 24.00);
INSERT INTO ci_rem_msg_row (ci_rem_msg_id, ci_loan_id, ci_debt_id, amount) VALUES
 (1710, 4212, NULL, NULL), (1711, 4212, NULL, NULL), (1712, 4213, NULL, NULL), (1713, 4213, NULL, NULL), (1714, 4213, 1710, 199.00);

-- ---- the supplier of the stand-in's external catalogues ----
INSERT INTO ca_supplier (ca_supplier_id, descr, ca_marc_std_id, ca_exchange_format_id, ftp_mode, ca_catalog_type_id, create_datetime, sy_user_id_create)
  VALUES (2, 'Humlan union catalogue', 1, 2, 0, 1, CURRENT_TIMESTAMP, 'admin');
UPDATE ca_external_db SET ca_supplier_id = 2 WHERE ca_external_db_id IN (2, 3);

-- menu points of the administration screens without a menu row above
INSERT INTO sy_menu (sy_menu_id, menu_order, sub_menu_to, key_id, shortcut, shortcut_shift, action, txt, helptxt, descr) VALUES
 (530, 530, 500, 'AuthorFundFinBookFrame', 0, 0, 'se.obteza.humlan.administration.AuthorFundFinBookFrame.class', 'Authors'' fund, books', 'Authors'' fund, books', NULL),
 (531, 531, 500, 'AuthorFundFinMusicFrame', 0, 0, 'se.obteza.humlan.administration.AuthorFundFinMusicFrame.class', 'Authors'' fund, music', 'Authors'' fund, music', NULL),
 (532, 532, 500, 'AddrAdminFrame', 0, 0, 'se.obteza.humlan.administration.AddrAdminFrame.class', 'Addresses', 'Addresses', NULL),
 (533, 533, 500, 'GenFormFrame', 0, 0, 'se.obteza.humlan.administration.GenFormFrame.class', 'Cataloguing forms', 'Cataloguing forms', NULL),
 (534, 534, 500, 'LangFrame', 0, 0, 'se.obteza.humlan.administration.LangFrame.class', 'Languages', 'Languages', NULL),
 (730, 730, 700, 'JobFrame', 0, 0, 'se.obteza.humlan.tools.JobFrame.class', 'Scheduled jobs', 'Scheduled jobs', NULL),
 (731, 731, 700, 'ModuleLicenceFrame', 0, 0, 'se.obteza.humlan.tools.ModuleLicenceFrame.class', 'Module licences', 'Module licences', NULL);
INSERT INTO sy_role_menu (sy_role_id, sy_menu_id, sessions) VALUES (1, 530, 1), (1, 531, 1), (1, 532, 1), (1, 533, 1), (1, 534, 1),
 (1, 730, 1), (1, 731, 1);
-- a music record ('j') with a copy lent this year, listed in the authors' fund file for music
INSERT INTO ca_catalog (ca_catalog_id, main_entry, ca_obj_code) VALUES (2220, 'Taube, Evert: Sjösala vals', 'j');
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location) VALUES (3220, 2220, '100030', 2, 1, 'Music, Taube');
INSERT INTO ci_loan (ci_loan_id, ca_copy_id, ci_borr_id, ge_org_id_account, ge_org_id, ci_unit_id, loan_datetime, due_datetime, sy_user_id_create)
  VALUES (4220, 3220, 1001, 1, 2, 1, CURRENT_TIMESTAMP, DATEADD('DAY', 28, CURRENT_TIMESTAMP), 'admin');

-- ===== texts of the screens of the main window
INSERT INTO la_txt (la_key_id, pkg, cls, la_language_id, txt) VALUES
 ('btn_close', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Close'),
 ('btn_hide_details', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Hide details'),
 ('btn_properties', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Properties'),
 ('btn_send_log', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Send log to support'),
 ('btn_show_details', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Show details'),
 ('head_acct_org', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Account organisation'),
 ('head_ci_unit', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Circulation unit'),
 ('head_other', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Other'),
 ('head_user', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'User'),
 ('head_version', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Version'),
 ('lbl_client', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Client'),
 ('lbl_code', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Code'),
 ('lbl_desc', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Description'),
 ('lbl_form_id', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'User id'),
 ('lbl_loggfile', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Log file'),
 ('lbl_login_date', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Logged in'),
 ('lbl_name', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Name'),
 ('lbl_no_licences', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Licences in use'),
 ('lbl_org_short_name', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Short name'),
 ('lbl_role', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Role'),
 ('lbl_server', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Server'),
 ('lbl_used_memory', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Memory used'),
 ('lbl_z3970_licence', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Z39.50 licences'),
 ('title_ci_unit', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'Circulation unit'),
 ('txt_mbytes', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'MB'),
 ('txt_of', 'se.obteza.humlan.mainframe', 'AboutFrame', 'en', 'of'),
 ('btn_close', 'se.obteza.humlan.mainframe', 'ReadAlertFrame', 'en', 'Close'),
 ('head_message', 'se.obteza.humlan.mainframe', 'ReadAlertFrame', 'en', 'Message'),
 ('head_priority', 'se.obteza.humlan.mainframe', 'ReadAlertFrame', 'en', 'Priority'),
 ('head_priority_short', 'se.obteza.humlan.mainframe', 'ReadAlertFrame', 'en', 'Prio'),
 ('head_read', 'se.obteza.humlan.mainframe', 'ReadAlertFrame', 'en', 'Read'),
 ('head_read_short', 'se.obteza.humlan.mainframe', 'ReadAlertFrame', 'en', 'Read'),
 ('head_start_time', 'se.obteza.humlan.mainframe', 'ReadAlertFrame', 'en', 'From'),
 ('txt_system_shutdown_msg', 'se.obteza.humlan.mainframe', 'ReadAlertFrame', 'en', '{0} The system will be shut down in {1} seconds.'),
 ('btn_close', 'se.obteza.humlan.mainframe', 'SendEmailJFrame', 'en', 'Close'),
 ('btn_send', 'se.obteza.humlan.mainframe', 'SendEmailJFrame', 'en', 'Send'),
 ('lbl_attachment', 'se.obteza.humlan.mainframe', 'SendEmailJFrame', 'en', 'Attachment'),
 ('lbl_msg', 'se.obteza.humlan.mainframe', 'SendEmailJFrame', 'en', 'Message'),
 ('lbl_receiver', 'se.obteza.humlan.mainframe', 'SendEmailJFrame', 'en', 'To'),
 ('lbl_subject', 'se.obteza.humlan.mainframe', 'SendEmailJFrame', 'en', 'Subject'),
 ('txt_mail_success', 'se.obteza.humlan.mainframe', 'SendEmailJFrame', 'en', 'The e-mail has been sent.'),
 ('txt_message_missing', 'se.obteza.humlan.mainframe', 'SendEmailJFrame', 'en', 'The e-mail has no message. Send it anyway?'),
 ('txt_subject_missing', 'se.obteza.humlan.mainframe', 'SendEmailJFrame', 'en', 'The e-mail has no subject. Send it anyway?'),
 ('btn_close', 'se.obteza.humlan.mainframe', 'SendManyEmailJFrame', 'en', 'Close'),
 ('btn_get_file', 'se.obteza.humlan.mainframe', 'SendManyEmailJFrame', 'en', 'Attach file...'),
 ('btn_send', 'se.obteza.humlan.mainframe', 'SendManyEmailJFrame', 'en', 'Send'),
 ('head_attachment', 'se.obteza.humlan.mainframe', 'SendManyEmailJFrame', 'en', 'attachment'),
 ('lbl_attachment', 'se.obteza.humlan.mainframe', 'SendManyEmailJFrame', 'en', 'Attachment'),
 ('lbl_msg', 'se.obteza.humlan.mainframe', 'SendManyEmailJFrame', 'en', 'Message'),
 ('lbl_subject', 'se.obteza.humlan.mainframe', 'SendManyEmailJFrame', 'en', 'Subject'),
 ('txt_mail_success', 'se.obteza.humlan.mainframe', 'SendManyEmailJFrame', 'en', 'The e-mails have been sent.'),
 ('txt_multiple_email_borrower', 'se.obteza.humlan.mainframe', 'SendManyEmailJFrame', 'en', 'Send the e-mail to {0} borrowers?'),
 ('txt_wrong_type_of_file', 'se.obteza.humlan.mainframe', 'SendManyEmailJFrame', 'en', 'Files of this type cannot be attached.'),
 ('btn_close', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Close'),
 ('btn_get_file', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Choose log file...'),
 ('btn_send', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Send'),
 ('head_fault_desc', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Description of the fault'),
 ('head_fault_info', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Fault'),
 ('head_reporting_user', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Reported by'),
 ('lbl_email', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'E-mail'),
 ('lbl_loggfile', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Log file'),
 ('lbl_message_area', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Area'),
 ('lbl_name', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Name'),
 ('lbl_phone', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Phone'),
 ('lbl_priority', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Priority'),
 ('lbl_receiver', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'To'),
 ('lbl_routine', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Routine'),
 ('txt_include_log', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Include the log file'),
 ('txt_loggfile_dialog', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Choose a log file'),
 ('txt_mail_failed', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'The fault report could not be sent.'),
 ('txt_mail_success', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'The fault report has been sent.'),
 ('txt_msg_not_sent', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'The fault report has not been sent. Close anyway?'),
 ('txt_msg_txt_too_short', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Describe the fault in a few more words.'),
 ('txt_no_log_file_selected', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'No log file chosen'),
 ('txt_priority_high', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'High'),
 ('txt_priority_low', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Low'),
 ('txt_priority_medium', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'Medium'),
 ('txt_wrong_email', 'se.obteza.humlan.mainframe', 'SendMsgFrame', 'en', 'The e-mail address is not valid.'),
 ('btn_cancel', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Cancel'),
 ('btn_ok', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'OK'),
 ('btn_save', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Save'),
 ('lbl_addr_printer', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Address labels'),
 ('lbl_back_printer', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Spine labels'),
 ('lbl_bibl_printer', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Bibliographic labels'),
 ('lbl_font', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Font'),
 ('lbl_font_bold', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Bold'),
 ('lbl_font_italic', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Italic'),
 ('lbl_font_normal', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Normal'),
 ('lbl_label_size', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Label size'),
 ('lbl_landscape_mode', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Landscape'),
 ('lbl_len', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Length'),
 ('lbl_metric_mm', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'mm'),
 ('lbl_no_of_char_row', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Characters per row'),
 ('lbl_orientation', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Orientation'),
 ('lbl_portrait_mode', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Portrait'),
 ('lbl_pre_selected', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Preselected'),
 ('lbl_print_format', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Print format'),
 ('lbl_printer_command', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Printer command'),
 ('lbl_printer_commando_title', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Printer command'),
 ('lbl_standard_printer', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Printer'),
 ('lbl_text_format', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Text format'),
 ('lbl_x_position', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'X position'),
 ('lbl_x_size', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Width'),
 ('lbl_y_position', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Y position'),
 ('txt_unicode', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'Unicode'),
 ('txt_unsaved_items', 'se.obteza.humlan.mainframe', 'LabelPrinterSetupFrame', 'en', 'There are unsaved changes. Close anyway?'),
 ('btn_cancel', 'se.obteza.humlan.mainframe', 'ChgPwdDlg', 'en', 'Cancel'),
 ('btn_ok', 'se.obteza.humlan.mainframe', 'ChgPwdDlg', 'en', 'OK'),
 ('lbl_chg_pwd_msg', 'se.obteza.humlan.mainframe', 'ChgPwdDlg', 'en', 'A new password is sent to your e-mail address.'),
 ('lbl_email', 'se.obteza.humlan.mainframe', 'ChgPwdDlg', 'en', 'E-mail'),
 ('lbl_user', 'se.obteza.humlan.mainframe', 'ChgPwdDlg', 'en', 'User name');
-- (reports) an order of the central library, and two issues of a journal that have arrived there
INSERT INTO ca_catalog (ca_catalog_id, main_entry, ca_obj_code) VALUES (2214, 'Biblioteksbladet', 'a');
-- its fields, indexed at the first search like the other seed records
INSERT INTO ca_catalog_rows (ca_catalog_id, row_no, field_code, ind_1, ind_2, data) VALUES
 (2214, 1, '000', NULL, NULL, '     nas a22     1  4500A SW SWE'), (2214, 2, '008', NULL, NULL, '160101c19169999sw            000   swe  '),
 (2214, 3, '245', '0', '0', '$aBiblioteksbladet'), (2214, 4, '260', ' ', ' ', '$aStockholm$bSvensk biblioteksförening$c1916-');
INSERT INTO ac_order (ac_order_id, ge_org_id, supplier_name, order_datetime, sy_user_id_create) VALUES
 (1, 2, 'Humlan book supply', DATEADD('DAY', -3, CURRENT_TIMESTAMP), 'admin');
INSERT INTO ac_order_row (ac_order_id, ca_catalog_id, nof_copies, price) VALUES (1, 2210, 2, 189.00), (1, 2213, 1, 199.00);
INSERT INTO pe_arrival (pe_arrival_id, ca_catalog_id, ge_org_id, ge_premises_id, issue_txt, arrival_date) VALUES
 (1, 2214, 2, 1, '2026:1', DATEADD('DAY', -30, CURRENT_DATE)), (2, 2214, 2, 1, '2026:2', DATEADD('DAY', -2, CURRENT_DATE));

-- a second superuser who logs in with a code by e-mail (two-factor login): ada2fa/ada2fa123
INSERT INTO sy_user (sy_user_id, password, sy_role_id, first_name, surname, ge_org_id_account, ge_org_id_unit,
  ci_unit_id, ge_org_group_id, superuser, choose_unit, access_other_units, def_unit_selected, use_2fa, user_blocked,
  no_of_days_pw_change, password_changed, email_addr, la_language_id) VALUES
 ('ada2fa', HASH('SHA-256', 'ada2faada2fa123'), 1, 'Ada', 'Twofactor', 1, 2, 1, 1, 1, 0, 1, 1, 1, 0, NULL, CURRENT_DATE, 'ada2fa@humlan.example', 'en');

-- ===== catalogue operations
INSERT INTO sy_menu (sy_menu_id, menu_order, sub_menu_to, key_id, shortcut, shortcut_shift, action, txt, helptxt, descr) VALUES
 (213, 213, 200, 'MCopyArrayFrame', 0, 0, 'se.obteza.humlan.catalogue.MCopyArrayFrame.class', 'Many copies', 'Many copies', NULL);
INSERT INTO sy_role_menu (sy_role_id, sy_menu_id, sessions) VALUES (1, 213, 1);
-- where the copies of the central library stand; a second premises with a stack location to locate copies to
INSERT INTO ge_premises (ge_premises_id, ge_org_id, code, name, short_name, descr, visible_external, ca_loc_id, create_datetime, sy_user_id_create)
  VALUES (2, 2, 'MAG', 'Stack building', 'Stack', 'Closed stacks', 0, 3, CURRENT_TIMESTAMP, 'admin');
INSERT INTO ca_loc (ca_loc_id, code, name, external, create_datetime, sy_user_id_create) VALUES (3, 'MAGA', 'Stack A', 0, CURRENT_TIMESTAMP, 'admin');
INSERT INTO ca_premises_loc (ge_premises_id, ca_loc_id) VALUES (1, 2), (2, 3);
UPDATE ca_copy SET ge_premises_id = 1, ca_loc_id = CASE WHEN location LIKE 'Children%' THEN 2 ELSE 1 END,
  first_location_date = DATEADD('DAY', -400, CURRENT_DATE), latest_location_date = DATEADD('DAY', -400, CURRENT_DATE),
  latest_inventory_date = DATEADD('DAY', -400, CURRENT_TIMESTAMP), sy_user_latest_inventory = 'admin' WHERE ge_org_id = 2;
INSERT INTO ca_location_type (ca_location_type_id, name, floating_valid_to, days_to_float) VALUES
 (1, 'Floating', NULL, 30), (2, 'Exhibition', DATEADD('DAY', 60, CURRENT_DATE), NULL);
INSERT INTO ca_copy_fict (ca_copy_id, ca_catalog_id, ge_org_id_account, ge_org_id, ge_premises_id, new_media, sy_user_id_create)
  VALUES (3901, 2005, 1, 2, 1, 1, 'admin');
-- a serial booking of borrower 1001 that new bookings can join
INSERT INTO ca_serial_booking (ca_serial_booking_id, ci_borr_id, ge_org_id_account, ca_catalog_id, ge_org_id_pickup)
  VALUES (1, 1001, 1, 2214, 2);
-- the index queue
INSERT INTO ca_index_param_type (ca_index_param_type_id, name) VALUES (1, 'Title'), (2, 'Author'), (3, 'Location');
INSERT INTO ca_index_change (ca_catalog_id, change_type, word, ca_index_param_type_id, nightly_indexing, index_failed, create_datetime, sy_user_id_create) VALUES
 (2001, '1', NULL, 1, 0, 0, DATEADD('HOUR', -2, CURRENT_TIMESTAMP), 'admin'),
 (2002, '2', 'Strindberg, August', 2, 1, 1, DATEADD('HOUR', -30, CURRENT_TIMESTAMP), 'admin'),
 (2003, '3', 'HB/BARN', 3, 1, 0, DATEADD('HOUR', -5, CURRENT_TIMESTAMP), 'clerk');
-- imports: a record of LIBRIS that matched 'Röda rummet' and waits for a decision
INSERT INTO ca_import_type (ca_import_type_id, name) VALUES (1, 'MARC file'), (2, 'OAI harvest');
INSERT INTO ca_import_rule (ca_import_rule_id, rule_name) VALUES (1, 'Title number exists'), (2, 'Local changes');
INSERT INTO ca_rejected_catalog (ca_catalog_id, import_date, ca_supplier_id, title_no, main_entry, ca_import_type_id, ca_import_rule_id, lang, ca_media_type_id)
  VALUES (2002, TIMESTAMP '2025-03-01 10:00:00', 1, 'T2002', 'Strindberg, August: Röda rummet', 1, 1, 'swe', 1);
INSERT INTO ca_rejected_row (ca_catalog_id, import_date, row_id, field_code, ind_1, ind_2, data) VALUES
 (2002, TIMESTAMP '2025-03-01 10:00:00', 1, '000', NULL, NULL, '     nam a22     1  4500'),
 (2002, TIMESTAMP '2025-03-01 10:00:00', 2, '001', NULL, NULL, 'T2002'),
 (2002, TIMESTAMP '2025-03-01 10:00:00', 3, '100', '1', ' ', '$aStrindberg, August,$d1849-1912'),
 (2002, TIMESTAMP '2025-03-01 10:00:00', 4, '245', '1', '0', '$aRöda rummet :$bskildringar ur artist- och författarlivet'),
 (2002, TIMESTAMP '2025-03-01 10:00:00', 5, '260', ' ', ' ', '$aStockholm$bBonnier$c1879');
INSERT INTO ac_supplier (ac_supplier_id, old_id, supplier_type) VALUES (1, 'ADLIBRIS', 1), (2, 'BTJ', 1);
-- the display format of the bibliographic label (hidden from the record displays, as "Links"): each row's
-- before-text is the key of the label's row it fills
INSERT INTO ca_generic_form (ca_generic_form_id, name, visible) VALUES (6, 'Bibliographic label', 0);
INSERT INTO ca_generic_form_row (ca_generic_form_row_id, ca_generic_form_id, row_order, before_pf_code, field_code, ind1, ind2, group_no,
  edit_method, pf_code_info) VALUES (601, 6, 1, '{LABEL}', '084', ' ', ' ', 1, 1, 'a'), (602, 6, 2, '{AUTHOR}', '100', '1', ' ', 1, 1, 'a'),
  (603, 6, 3, '{TITLE}', '245', '1', '0', 1, 1, 'ab'), (604, 6, 4, '{TITLE-N}', '245', '1', '0', 1, 1, 'n'),
  (605, 6, 5, '{LINE 7}', '260', ' ', ' ', 1, 1, 'abc');
-- label printers of the user admin: 1 spine label, 2 bibliographic label (portrait on the printer's page, no size, as the setup screen saves it; a CUPS PDF printer serves tries)
INSERT INTO sy_printer_param (param_type, sy_user_id, font, ch_size, xpos, ypos, escseq, printer, enable, style, orientation, xsize, ysize, ca_generic_form_id, no_of_char_row, unicode) VALUES
 (1, 'admin', 'SansSerif', 10, 5, 5, NULL, 'PDF', 1, 0, 0, 100, 40, 1, 20, 1),
 (2, 'admin', 'SansSerif', 9, 5, 5, NULL, 'PDF', 1, 0, 1, NULL, NULL, 6, 40, 1);
-- records with links for the link check (the link stand-in writes its address over http://links.standin)
INSERT INTO ca_catalog (ca_catalog_id, main_entry, ca_obj_code, title_no, ca_catalog_type_id, sy_user_id_create) VALUES
 (2301, 'Humlan: Library web pages', 'a', 'T2301', 1, 'admin'), (2302, 'Humlan: Old reading list', 'a', 'T2302', 1, 'admin');
INSERT INTO ca_catalog_rows (ca_catalog_id, row_no, field_code, ind_1, ind_2, data) VALUES
 (2301, 1, '000', NULL, NULL, '     nam a22     1  4500A SW SWE'), (2301, 2, '245', '1', '0', '$aLibrary web pages'),
 (2301, 3, '856', '4', '0', '$uhttp://links.standin/pages/opening-hours.html'),
 (2301, 4, '856', '4', '0', '$uhttp://links.standin/moved/events.html'),
 (2302, 1, '000', NULL, NULL, '     nam a22     1  4500A SW SWE'), (2302, 2, '245', '1', '0', '$aOld reading list'),
 (2302, 3, '856', '4', '0', '$uhttp://links.standin/pages/reading-2019.html');
INSERT INTO ca_generic_form (ca_generic_form_id, name, visible) VALUES (5, 'Links', 0);
INSERT INTO ca_generic_form_row (ca_generic_form_row_id, ca_generic_form_id, row_order, field_code, pf_code_info) VALUES (501, 5, 1, '856', 'u');
-- DebtInfoFrame shows the debit settings of the unit OrgDlg opens it for; it has no menu point of its own
DELETE FROM sy_role_menu WHERE sy_menu_id = 507;
DELETE FROM sy_menu WHERE sy_menu_id = 507;
-- copies of 'Barabbas' and 'Aniara' for trying localization and inventory
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location, price, ge_premises_id, ca_loc_id,
  first_location_date, latest_location_date, latest_inventory_date) VALUES
 (3301, 2005, '300001', 2, 1, 'Fiction, Lagerkvist', 179.00, 1, 1, DATE '2024-01-10', DATE '2024-01-10', TIMESTAMP '2024-06-01 10:00:00'),
 (3302, 2005, '300002', 2, 1, 'Fiction, Lagerkvist', 179.00, 1, 1, DATE '2024-01-10', DATE '2024-01-10', TIMESTAMP '2024-06-01 10:00:00'),
 (3303, 2213, '300003', 2, 1, 'Poetry, Martinson', 199.00, 1, 1, DATE '2024-01-10', DATE '2024-01-10', TIMESTAMP '2024-06-01 10:00:00'),
 (3304, 2213, '300004', 2, 1, 'Poetry, Martinson', 199.00, 1, 1, DATE '2024-01-10', DATE '2024-01-10', TIMESTAMP '2024-06-01 10:00:00');
-- a copy of 'Röda rummet' in the closed stacks, ordered by borrower 1001
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location, ge_premises_id, ca_loc_id, first_location_date,
  latest_location_date) VALUES (3305, 2002, '300005', 2, 1, 'Stack A 12', 2, 3, DATE '2020-02-02', DATE '2020-02-02');
INSERT INTO ca_storage_order (ca_storage_order_id, ca_catalog_id, ci_borr_id, ge_org_id, note, create_datetime, sy_user_id_create)
  VALUES (1, 2002, 1001, 2, 'Wants the old edition', DATEADD('HOUR', -3, CURRENT_TIMESTAMP), 'clerk');

-- acquisition, periodicals: an order row and an adjustment of last year's adult books,
-- a journal subscribed to by the central library with a rule (monthly, the 15th) and two notation levels
INSERT INTO ac_purchase_info (ac_purchase_info_id, ca_catalog_id, ac_funding_id, ac_supplier_id, no_of_copies, no_of_copies_del,
  price, status, order_date, sy_user_id_create) VALUES (1, 2005, 1, 1, 2, 0, 250, 1, DATE '2025-03-01', 'admin');
INSERT INTO ac_funding_adj (ac_funding_adj_id, ac_funding_id, amount, note, create_datetime, sy_user_id_create)
  VALUES (1, 1, 1000, 'Binding', TIMESTAMP '2025-04-01 10:00:00', 'admin');
INSERT INTO pe_title (pe_title_id, ge_org_id_account, ca_catalog_id) VALUES (1, 1, 2214);
INSERT INTO pe_subscription (pe_subscription_id, pe_title_id, ge_premises_id, ac_funding_id, year, no_of_copies, price, paid_invoice,
  ca_catalog_id, create_datetime, sy_user_id_create) VALUES (1, 1, 1, 1, '2025', 1, 900, 1, 2214, CURRENT_TIMESTAMP, 'admin');
INSERT INTO pe_notation (pe_title_id, lev_no, prev_lev_no, no_per_prev_lev, starts_from) VALUES (1, 1, 1, 1, 2025), (1, 2, 1, 12, 1);
INSERT INTO pe_freq_rule (pe_freq_rule_id, pe_title_id, rule_type, rule) VALUES (1, 1, 'MONTH_OF_YEAR_1', '01,02,03,04,05,06,07,08,09,10,11,12,'),
  (2, 1, 'DAY_OF_MONTH_1', '15,');
UPDATE pe_arrival SET pe_title_id = 1 WHERE ca_catalog_id = 2214;
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location, ge_premises_id, ca_loc_id, first_location_date,
  latest_location_date) VALUES (3306, 2210, '300006', 2, 1, 'Stack A 40', 2, 3, DATE '2020-02-02', DATE '2020-02-02');

-- administration: the system unit (type 0, id 0) the account organisations belong to;
-- OrgDlg needs a parent for every unit it saves
INSERT INTO ge_org (ge_org_id, ge_org_id_parent, ge_org_type_id, code, short_name, name, ca_marc_std_id, create_datetime, sy_user_id_create)
  VALUES (0, NULL, 0, 'SYS', 'System', 'Library system', 1, CURRENT_TIMESTAMP, 'admin');
UPDATE ge_org SET ge_org_id_parent = 0 WHERE ge_org_type_id = 1;
-- account organisations must have the least amount of an online payment (OrgDlg requires it)
UPDATE ge_org SET payment_min_amount = '10' WHERE ge_org_type_id = 1;
-- acquisition orders; interlibrary-loan and periodical orders open from cataloguing
INSERT INTO sy_menu (sy_menu_id, menu_order, sub_menu_to, key_id, shortcut, shortcut_shift, action, txt, helptxt, descr) VALUES
 (303, 303, 300, 'OrderFrame', 0, 0, 'se.obteza.humlan.kif.OrderFrame.class', 'Orders', 'Orders', NULL);
INSERT INTO sy_role_menu (sy_role_id, sy_menu_id, sessions) VALUES (1, 303, 3);
-- UI texts of the acquisition, periodical and interlibrary-loan order screens
INSERT INTO la_txt (la_key_id, pkg, cls, la_language_id, txt) VALUES
 ('title_order', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Orders'),
 ('head_author', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Main entry'),
 ('head_title', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Title'),
 ('head_funding', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Funding'),
 ('head_supplier', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Supplier'),
 ('head_year', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Year'),
 ('head_counter', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Copies'),
 ('head_delivered', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Delivered'),
 ('head_price', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Price'),
 ('lbl_title', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Title'),
 ('lbl_year', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Year'),
 ('btn_search2', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Search'),
 ('btn_deliver', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Deliver'),
 ('lbl_record', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Record'),
 ('lbl_funding', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Funding'),
 ('lbl_supplier', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Supplier'),
 ('lbl_no_of_copies', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Copies'),
 ('lbl_price', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Price'),
 ('btn_order', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Order'),
 ('btn_close', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Close'),
 ('head_new_order', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'New order'),
 ('txt_no_hits', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'No hits'),
 ('txt_wrong_inp', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'Wrong input'),
 ('txt_no_row_selected', 'se.obteza.humlan.kif', 'OrderFrame', 'en', 'No row selected'),
 ('title_funding_adj', 'se.obteza.humlan.kif', 'FundingAdjFrame', 'en', 'Adjustments'),
 ('head_date', 'se.obteza.humlan.kif', 'FundingAdjFrame', 'en', 'Date'),
 ('head_amount', 'se.obteza.humlan.kif', 'FundingAdjFrame', 'en', 'Amount'),
 ('head_note', 'se.obteza.humlan.kif', 'FundingAdjFrame', 'en', 'Note'),
 ('head_user', 'se.obteza.humlan.kif', 'FundingAdjFrame', 'en', 'User'),
 ('lbl_amount', 'se.obteza.humlan.kif', 'FundingAdjFrame', 'en', 'Amount'),
 ('lbl_note', 'se.obteza.humlan.kif', 'FundingAdjFrame', 'en', 'Note'),
 ('btn_add', 'se.obteza.humlan.kif', 'FundingAdjFrame', 'en', 'Add'),
 ('btn_close', 'se.obteza.humlan.kif', 'FundingAdjFrame', 'en', 'Close'),
 ('txt_wrong_inp', 'se.obteza.humlan.kif', 'FundingAdjFrame', 'en', 'Wrong input'),
 ('title_prenumeration', 'se.obteza.humlan.kif', 'PrenumerationFrame', 'en', 'Subscriptions'),
 ('head_title', 'se.obteza.humlan.kif', 'PrenumerationFrame', 'en', 'Title'),
 ('head_premises', 'se.obteza.humlan.kif', 'PrenumerationFrame', 'en', 'Premises'),
 ('head_counter', 'se.obteza.humlan.kif', 'PrenumerationFrame', 'en', 'Copies'),
 ('head_total_amt', 'se.obteza.humlan.kif', 'PrenumerationFrame', 'en', 'Amount'),
 ('btn_close', 'se.obteza.humlan.kif', 'PrenumerationFrame', 'en', 'Close'),
 ('title_ill_order', 'se.obteza.humlan.ill', 'IllOrderFrame', 'en', 'Interlibrary-loan order'),
 ('lbl_record', 'se.obteza.humlan.ill', 'IllOrderFrame', 'en', 'Record'),
 ('lbl_borrower', 'se.obteza.humlan.ill', 'IllOrderFrame', 'en', 'Borrower'),
 ('btn_search_borrower', 'se.obteza.humlan.ill', 'IllOrderFrame', 'en', 'Borrower...'),
 ('lbl_lending_library', 'se.obteza.humlan.ill', 'IllOrderFrame', 'en', 'Lending library'),
 ('lbl_note', 'se.obteza.humlan.ill', 'IllOrderFrame', 'en', 'Note'),
 ('btn_save', 'se.obteza.humlan.ill', 'IllOrderFrame', 'en', 'Save'),
 ('btn_close', 'se.obteza.humlan.ill', 'IllOrderFrame', 'en', 'Close'),
 ('txt_borrower_missing', 'se.obteza.humlan.ill', 'IllOrderFrame', 'en', 'Choose a borrower'),
 ('txt_library_missing', 'se.obteza.humlan.ill', 'IllOrderFrame', 'en', 'Enter the lending library'),
 ('title_pe_order', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Periodical order'),
 ('head_year', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Year'),
 ('head_premises', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Premises'),
 ('head_funding', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Funding'),
 ('head_counter', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Copies'),
 ('head_price', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Price'),
 ('lbl_premises', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Premises'),
 ('lbl_funding', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Funding'),
 ('lbl_year', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Year'),
 ('lbl_no_of_copies', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Copies'),
 ('lbl_price', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Price'),
 ('btn_order', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Order'),
 ('btn_close', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Close'),
 ('head_delivery', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Delivery'),
 ('lbl_freq_rules', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Frequency rules'),
 ('btn_freq_rule', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Rule...'),
 ('lbl_release', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Release'),
 ('btn_arrival', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Arrived'),
 ('head_release', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Release'),
 ('head_arrival_date', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Arrived'),
 ('txt_wrong_inp', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Wrong input'),
 ('txt_release_missing', 'se.obteza.humlan.periodica.order', 'PeOrderFrame', 'en', 'Enter the release');

-- ===== catalogue operations screens: a copy the localize screen relocates
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location, price, ge_premises_id, ca_loc_id,
  first_location_date, latest_location_date, latest_inventory_date) VALUES
 (3311, 2005, '300011', 2, 1, 'Fiction, Lagerkvist', 179.00, 1, 1, DATE '2024-01-10', DATE '2024-01-10', TIMESTAMP '2024-06-01 10:00:00');

-- ===== message forms: account 1 sends the reminder types on A4 and by e-mail;
-- Sixten Söder has two loans of the central library overdue, for the message screens of the menu
INSERT INTO sy_ge_format (sy_ge_format_id, short_name, name) VALUES (1, 'A5', 'Paper A5'), (2, 'A4', 'Paper A4'),
 (4, 'E-mail', 'E-mail'), (8, 'SMS', 'SMS');
INSERT INTO sy_ge_msg_form (sy_ge_msg_form_id, sy_ge_msg_type_id, sy_ge_msg_area_id, sy_ge_format_id, text) VALUES
 (101, 1, 1, 2, 'Reminder 1, A4'), (102, 1, 1, 4, 'Reminder 1, e-mail'), (103, 2, 1, 2, 'Reminder 2, A4'),
 (104, 3, 1, 2, 'Bill, A4'), (108, 8, 1, 2, 'Missing items, A4'), (124, 24, 2, 2, 'External collection, A4');
INSERT INTO ge_org_msg (ge_org_id, sy_ge_msg_form_id) VALUES (1, 101), (1, 102), (1, 103), (1, 104), (1, 108), (1, 124);
INSERT INTO ci_borr (ci_borr_id, first_name, surname, so_sec_no, date_of_birth, sy_sex_id, ge_msg_language_id, sy_user_id_create)
  VALUES (1310, 'Sixten', 'Söder', '770707-1236', DATE '1977-07-07', 1, 1, 'admin');
INSERT INTO ci_borr_addr (ci_borr_addr_id, ci_borr_id, ci_country_id, street_addr, post_code, city)
  VALUES (1311, 1310, 1, 'Södergatan 3', '11821', 'Stockholm');
INSERT INTO ci_borr_account (ci_borr_id, ge_org_id, ci_borr_cat_id, ci_borr_addr_id, valid_to_date)
  VALUES (1310, 1, 1, 1311, DATEADD('YEAR', 2, CURRENT_DATE));
INSERT INTO ca_catalog (ca_catalog_id, main_entry, ca_obj_code) VALUES
 (2320, 'Ekelöf, Gunnar: Färjesång', 'a'), (2321, 'Sjöwall, Maj: Roseanna', 'a');
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location, price) VALUES
 (3320, 2320, '100021', 2, 1, 'Poetry', 149.00), (3321, 2321, '100022', 2, 1, 'Crime', 199.00);
INSERT INTO ci_loan (ci_loan_id, ca_copy_id, ci_borr_id, ge_org_id_account, ge_org_id, ci_unit_id, loan_datetime, due_datetime, sy_user_id_create) VALUES
 (4320, 3320, 1310, 1, 2, 1, DATEADD('DAY', -40, CURRENT_TIMESTAMP), DATEADD('DAY', -12, CURRENT_TIMESTAMP), 'admin'),
 (4321, 3321, 1310, 1, 2, 1, DATEADD('DAY', -40, CURRENT_TIMESTAMP), DATEADD('DAY', -12, CURRENT_TIMESTAMP), 'admin');
INSERT INTO la_txt (la_key_id, pkg, cls, la_language_id, txt) VALUES
 ('btn_close', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'Close'),
 ('btn_create', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'Create'),
 ('head_filter', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'Messages'),
 ('head_status', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'Status'),
 ('invalid_message_type_for_new_report_print', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'Messages of this type are not printed here.'),
 ('lbl_all_unitgroup', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'All units of '),
 ('lbl_loan_unit', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'Loan unit'),
 ('lbl_msg_format', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'Message type'),
 ('lbl_print_all_format', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'Create in the format'),
 ('txt_all', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'Each borrower''s own'),
 ('txt_all_unit', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'all units'),
 ('txt_create_print_for', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'Creating {0} for {1}'),
 ('txt_print_for_all_org', 'se.obteza.humlan.circulation', 'CreateMsgFrame', 'en', 'Create the messages for all units?'),
 ('btn_clear', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Clear'),
 ('btn_close', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Close'),
 ('btn_reprint', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Print again'),
 ('btn_search', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Search'),
 ('btn_send_again', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Send again'),
 ('head_date', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Date'),
 ('head_email', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'E-mail'),
 ('head_message', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Message'),
 ('head_phone', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Phone'),
 ('head_sms_gateway', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'SMS gateway'),
 ('head_smtp_host', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Mail server'),
 ('head_status', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Status'),
 ('head_subject', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Subject'),
 ('lbl_borrower_id', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Borrower id'),
 ('lbl_chkbx_email', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'E-mails'),
 ('lbl_chkbx_sms', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'SMS'),
 ('lbl_email', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'E-mail'),
 ('lbl_messages', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Message type'),
 ('lbl_phone', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Phone'),
 ('lbl_receipt_by_mail', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Receipts by e-mail'),
 ('lbl_search_filter', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Search'),
 ('txt_date', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Date'),
 ('txt_no_hits', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'No messages found.'),
 ('txt_searching', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Searching...'),
 ('txt_status_nok', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Not sent'),
 ('txt_status_ok', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Sent'),
 ('txt_status_ongoing', 'se.obteza.humlan.circulation', 'SearchMessagesFrame', 'en', 'Sending');

-- ===== circulation screens from the menu: "Check out" opens the borrower search that
-- leads to the loan screen; Greta Gran (card 10200001) borrows 400001/400002, 400003 is on loan to Bertil Berg
-- and overdue, Bertil waits for a copy of Moberg (400002 catches it on return), 400004's booking by Erik Ek expired
UPDATE sy_menu SET key_id = 'BorrowSearchBorrowerFrame', action = 'se.obteza.humlan.circulation.BorrowSearchBorrowerFrame.class'
  WHERE sy_menu_id = 101;
INSERT INTO ci_borr (ci_borr_id, first_name, surname, so_sec_no, date_of_birth, sy_sex_id, ge_msg_language_id, sy_user_id_create)
  VALUES (1020, 'Greta', 'Gran', '850303-1240', DATE '1985-03-03', 2, 1, 'admin');
INSERT INTO ci_borr_addr (ci_borr_addr_id, ci_borr_id, ci_country_id, street_addr, post_code, city)
  VALUES (1021, 1020, 1, 'Granvägen 7', '11727', 'Stockholm');
INSERT INTO ci_borr_account (ci_borr_id, ge_org_id, ci_borr_cat_id, ci_borr_addr_id, valid_to_date, ge_org_id_unit)
  VALUES (1020, 1, 1, 1021, DATEADD('YEAR', 2, CURRENT_DATE), 2);
INSERT INTO ci_borr_card (ci_borr_card_id, ci_borr_id, valid, used_by_account, valid_to_date)
  VALUES ('10200001', 1020, 1, 1, DATEADD('YEAR', 2, CURRENT_DATE));
INSERT INTO ca_catalog (ca_catalog_id, main_entry, ca_obj_code) VALUES
 (2410, 'Moberg, Vilhelm: Utvandrarna', 'a'), (2411, 'Boye, Karin: Kallocain', 'a'), (2412, 'Martinson, Harry: Aniara', 'a');
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location) VALUES
 (3401, 2412, '400001', 2, 1, 'Poetry, Martinson'), (3402, 2410, '400002', 2, 1, 'Fiction, Moberg'),
 (3403, 2411, '400003', 2, 1, 'Fiction, Boye'), (3404, 2411, '400004', 2, 1, 'Fiction, Boye');
UPDATE ca_copy SET price = 189.00 WHERE ca_copy_id = 3403;
INSERT INTO ci_loan (ci_loan_id, ca_copy_id, ci_borr_id, ge_org_id_account, ge_org_id, ci_unit_id, loan_datetime, due_datetime, sy_user_id_create)
  VALUES (4401, 3403, 1002, 1, 2, 1, DATEADD('DAY', -33, CURRENT_TIMESTAMP), DATEADD('DAY', -5, CURRENT_TIMESTAMP), 'admin');
INSERT INTO ca_booking (ca_booking_id, ci_borr_id, ca_catalog_id, ge_org_id_pickup, booking_datetime, seq_no, ca_copy_id, caught_datetime, caught_expire_date) VALUES
 (5401, 1002, 2410, 2, DATEADD('DAY', -3, CURRENT_TIMESTAMP), 41, NULL, NULL, NULL),
 (5402, 1004, 2411, 2, DATEADD('DAY', -20, CURRENT_TIMESTAMP), 42, 3404, DATEADD('DAY', -12, CURRENT_TIMESTAMP), DATEADD('DAY', -5, CURRENT_DATE));
INSERT INTO ci_borr_email (ci_borr_email_id, ci_borr_id, ge_org_id, email_addr) VALUES (1022, 1020, 1, 'greta.gran@example.se');
INSERT INTO sy_parameter (key_id, text) VALUES ('RECEIPT_ON_EMAIL', '1');
-- copies the inventory screen counts (300012) and misses (300013)
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location, price, ge_premises_id, ca_loc_id,
  first_location_date, latest_location_date, latest_inventory_date) VALUES
 (3312, 2213, '300012', 2, 1, 'Poetry, Martinson', 199.00, 1, 1, DATE '2024-01-10', DATE '2024-01-10', TIMESTAMP '2024-06-01 10:00:00'),
 (3313, 2213, '300013', 2, 1, 'Poetry, Martinson', 199.00, 1, 1, DATE '2024-01-10', DATE '2024-01-10', TIMESTAMP '2024-06-01 10:00:00');
-- deliveries and arrivals: located copies of orders and of arrived periodical releases
INSERT INTO sy_menu (sy_menu_id, menu_order, sub_menu_to, key_id, shortcut, shortcut_shift, action, txt, helptxt, descr) VALUES
 (305, 305, 300, 'DeliveryFrame', 0, 0, 'se.obteza.humlan.kif.DeliveryFrame.class', 'Deliveries', 'Deliveries', NULL),
 (403, 403, 400, 'ArrivalFrame', 0, 0, 'se.obteza.humlan.periodica.ArrivalFrame.class', 'Arrivals', 'Arrivals', NULL);
INSERT INTO sy_role_menu (sy_role_id, sy_menu_id, sessions) VALUES (1, 305, 3), (1, 403, 3);
INSERT INTO la_txt (la_key_id, pkg, cls, la_language_id, txt) VALUES
 ('title_delivery', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'Deliveries'),
 ('head_author', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'Main entry'),
 ('head_supplier', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'Supplier'),
 ('head_year', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'Year'),
 ('head_counter', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'Copies'),
 ('head_delivered', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'Delivered'),
 ('head_located', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'Located'),
 ('lbl_title', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'Title'),
 ('btn_search2', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'Search'),
 ('btn_receive', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'Receive and locate'),
 ('btn_close', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'Close'),
 ('txt_no_hits', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'No hits'),
 ('txt_no_row_selected', 'se.obteza.humlan.kif', 'DeliveryFrame', 'en', 'No row selected'),
 ('title_arrival', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'Arrivals'),
 ('head_title', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'Title'),
 ('head_premises', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'Premises'),
 ('head_year', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'Year'),
 ('head_counter', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'Copies'),
 ('lbl_year', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'Year'),
 ('lbl_release', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'Release'),
 ('btn_search2', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'Search'),
 ('btn_arrival', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'Arrived'),
 ('btn_close', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'Close'),
 ('txt_no_hits', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'No hits'),
 ('txt_no_row_selected', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'No row selected'),
 ('txt_release_missing', 'se.obteza.humlan.periodica', 'ArrivalFrame', 'en', 'Enter the release');
UPDATE sy_default SET sy_ge_msg_form_id_loan = 8, sy_ge_msg_form_id_renewal = 9, sy_ge_msg_form_id_return = 10 WHERE ge_org_id = 0;
-- a copy of 'Aniara' in the closed stacks that the storage-order screen delivers
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location, ge_premises_id, ca_loc_id, first_location_date,
  latest_location_date) VALUES (3314, 2213, '300014', 2, 1, 'Stack A 14', 2, 3, DATE '2020-02-02', DATE '2020-02-02');
INSERT INTO ca_catalog_rows (ca_catalog_id, row_no, field_code, ind_1, ind_2, data) VALUES
 (2213, 1, '100', '1', ' ', '$aMartinson, Harry'), (2213, 2, '245', '1', '0', '$aAniara :$ben revy om människan i tid och rum');
-- MARC diacritics: decomposed letters of the MARC data as ISO 8859-1 / LAT-1 letters
INSERT INTO ca_marc_diacritic (ca_marc_std_id, charset, from_str, to_str) VALUES
 (1, 'ISO8859', U&'a\0308', U&'\00e4'), (1, 'ISO8859', U&'o\0308', U&'\00f6'), (1, 'ISO8859', U&'a\030a', U&'\00e5'),
 (1, 'ISO8859', U&'A\0308', U&'\00c4'), (1, 'ISO8859', U&'O\0308', U&'\00d6'), (1, 'ISO8859', U&'A\030a', U&'\00c5'),
 (1, 'ISO8859', U&'e\0301', U&'\00e9'), (1, 'ISO8859', U&'u\0308', U&'\00fc'),
 (1, 'LAT-1', U&'a\0308', U&'\00e4'), (1, 'LAT-1', U&'o\0308', U&'\00f6'), (1, 'LAT-1', U&'a\030a', U&'\00e5'),
 (1, 'LAT-1', U&'A\0308', U&'\00c4'), (1, 'LAT-1', U&'O\0308', U&'\00d6'), (1, 'LAT-1', U&'A\030a', U&'\00c5'),
 (1, 'LAT-1', U&'e\0301', U&'\00e9'), (1, 'LAT-1', U&'u\0308', U&'\00fc');
-- a failed change of the index queue that the index-change screen unmarks and deletes
INSERT INTO ca_index_change (ca_catalog_id, change_type, word, ca_index_param_type_id, nightly_indexing, index_failed, create_datetime, sy_user_id_create)
  VALUES (2005, '2', 'Lagerkvist, Pär', 2, 1, 1, DATEADD('HOUR', -40, CURRENT_TIMESTAMP), 'admin');

-- ===== texts of the settings screen
INSERT INTO la_txt (la_key_id, pkg, cls, la_language_id, txt) VALUES
 ('btn_ok', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'OK'),
 ('btn_cancel', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Cancel'),
 ('btn_save', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Save'),
 ('btn_reset_font', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Default font'),
 ('btn_show_facets', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Facets shown'),
 ('ext_search_suggestion_lbl', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Search suggestions from external databases'),
 ('int_search_suggestion_lbl', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Search suggestions from the catalogue'),
 ('use_fuzzy_patron_search_lbl', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Fuzzy borrower search'),
 ('head_author', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Author'),
 ('head_font', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Font'),
 ('head_language', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Language'),
 ('head_media_type', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Media type'),
 ('head_publ_type', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Publication type'),
 ('head_sign', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Shelf mark'),
 ('head_table_setting', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Table settings'),
 ('head_target_audience', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Target audience'),
 ('head_title_author', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Title, author'),
 ('head_window_size', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Window size'),
 ('head_year', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Year'),
 ('head_year_main_fold', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Year, main entry'),
 ('lbl_fuzzy_zero_hits', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Fuzzy search when there are no hits'),
 ('lbl_main_fold', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Main entry'),
 ('lbl_show_on_way_new_as_in', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Show new copies on their way as in'),
 ('lbl_sort_hitlist', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Sort the hit list by'),
 ('menupoint_advsearch', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Advanced search'),
 ('txt_facets_at_startup', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Show facets at start'),
 ('txt_font_catalog', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Catalogue font'),
 ('txt_font_size', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Font size'),
 ('txt_save', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Save the changes?'),
 ('txt_search_borrower', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Borrower search'),
 ('txt_settings_at_startup', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Show the settings at start'),
 ('txt_use_odd_row_color', 'se.obteza.humlan.administration', 'SettingsFrame', 'en', 'Colour every other table row');
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location) VALUES (3405, 2411, '400005', 2, 1, 'Fiction, Boye');
INSERT INTO ca_booking (ca_booking_id, ci_borr_id, ca_catalog_id, ge_org_id_pickup, booking_datetime, seq_no, ca_copy_id, caught_datetime, caught_expire_date)
  VALUES (5403, 1004, 2411, 2, DATEADD('DAY', -4, CURRENT_TIMESTAMP), 43, 3405, DATEADD('DAY', -1, CURRENT_TIMESTAMP), DATEADD('DAY', 6, CURRENT_DATE));
UPDATE ci_unit SET photo_copy_handout = 1 WHERE ci_unit_id = 1;
INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, ci_cat_id, location) VALUES (3406, 2412, '400006', 2, 2, 'Poetry, Martinson');
-- SearchAuthFrame is no menu point: the field dialog of the cataloguing screen opens it with the authority index of the field
DELETE FROM sy_role_menu WHERE sy_menu_id = 210;
DELETE FROM sy_menu WHERE sy_menu_id = 210;
-- ===== texts of the catalogue screens
INSERT INTO la_txt (la_key_id, pkg, cls, la_language_id, txt) VALUES
 ('head_sru_srw', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'SRU/SRW'),
 ('title_adv_search', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Search'),
 ('lbl_free_text', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Free text'),
 ('lbl_title', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Title'),
 ('lbl_author', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Author'),
 ('lbl_search_history', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Search history'),
 ('btn_search', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Search'),
 ('btn_clear', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Clear'),
 ('btn_facet_author', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Author'),
 ('btn_facet_media_type', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Media type'),
 ('btn_facet_publ_year', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Year'),
 ('btn_facet_language', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Language'),
 ('btn_cataloguing_open', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Cataloguing'),
 ('btn_quick_cataloguing', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Quick cataloguing'),
 ('btn_close', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Close'),
 ('head_row_no', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'No.'),
 ('head_title', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Title'),
 ('head_author', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Author'),
 ('head_publish_year', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Year'),
 ('head_media_type', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Media type'),
 ('head_premises', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Library'),
 ('head_location', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Location'),
 ('head_label', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Barcode'),
 ('head_status', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Status'),
 ('head_hit_list', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Hit list'),
 ('head_catalog_record', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Record'),
 ('head_stock', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Stock'),
 ('txt_enter_search_criteria', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Enter something to search for.'),
 ('lbl_no_of_hits', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Hits:'),
 ('txt_no_hits', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'No hits.'),
 ('txt_no_row_selected', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Select a row first.'),
 ('txt_storage_order_created', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'The order has been made.'),
 ('btn_request', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Book'),
 ('btn_storage_order', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Storage order'),
 ('txt_getting_cat_records', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Getting records...'),
 ('head_z3950_database', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Database'),
 ('btn_search2', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Search'),
 ('btn_get_more', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'More'),
 ('btn_import', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Import'),
 ('btn_cataloguing_quick_open', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Quick cataloguing'),
 ('btn_create_ill', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Interlibrary loan'),
 ('lbl_keyword', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Subject'),
 ('lbl_id_SRU_SRW', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'ISBN/ISSN'),
 ('txt_id_SRU_SRW', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'ISBN/ISSN'),
 ('lbl_publish_year', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Year'),
 ('lbl_language', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Language'),
 ('lbl_publ_house', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Publisher'),
 ('lbl_off', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'of'),
 ('btn_extern_database', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Databases'),
 ('lbl_original_cat', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Original'),
 ('lbl_filter_cat', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Filtered'),
 ('lbl_convert_cat', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Converted'),
 ('lbl_format', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Format'),
 ('txt_AND', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'AND'),
 ('txt_OR', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'OR'),
 ('txt_NOT', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'NOT'),
 ('head_isbn', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'ISBN'),
 ('head_edition', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Edition'),
 ('head_heading', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Heading'),
 ('head_auth_concept', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Authority heading'),
 ('txt_heading_personal', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Personal name'),
 ('txt_heading_corporate', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Corporate name'),
 ('txt_heading_meeting', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Meeting name'),
 ('txt_heading_uniform', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Uniform title'),
 ('txt_heading_named_event', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Named event'),
 ('txt_heading_chronological', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Chronological term'),
 ('txt_heading_topical', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Topical term'),
 ('txt_heading_geographic', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Geographic name'),
 ('txt_heading_genre_form', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Genre/form'),
 ('txt_heading_medium_performance', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Medium of performance'),
 ('txt_heading_general_sub', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'General subdivision'),
 ('txt_heading_geographic_sub', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Geographic subdivision'),
 ('txt_heading_chronological_sub', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Chronological subdivision'),
 ('txt_heading_form_sub', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'Form subdivision'),
 ('txt_record_rejected', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'The record was not imported.'),
 ('txt_record_imported', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'The record has been imported.'),
 ('txt_no_db_contact', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'No contact with the database.'),
 ('txt_corrupt_search_query', 'se.obteza.humlan.catalogue', 'AdvSearchFrame', 'en', 'The search query is wrong.'),
 ('head_field', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Field'),
 ('head_desc', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Description'),
 ('head_Ind1', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'I1'),
 ('head_Ind2', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'I2'),
 ('head_sub_field', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Subfields'),
 ('head_no_of_auth_pf_short', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Auth.'),
 ('head_indicator_1', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Indicator 1'),
 ('head_indicator_2', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Indicator 2'),
 ('head_no_of_auth_pf', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Authority subfields'),
 ('head_message', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Message'),
 ('txt_working', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Working...'),
 ('txt_pur', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Acquisition'),
 ('txt_ill', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Interlibrary loan'),
 ('txt_pe', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Periodical'),
 ('btn_ok', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'OK'),
 ('btn_cancel', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Cancel'),
 ('btn_new2', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'New'),
 ('btn_locate_open', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Copies'),
 ('btn_fictive', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Fictitious'),
 ('btn_send_to', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Send to'),
 ('btn_auth', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Authority'),
 ('btn_read_order', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Reading order'),
 ('btn_copy', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Copy'),
 ('btn_del', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Delete'),
 ('btn_save', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Save'),
 ('btn_resource_open', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Resources'),
 ('btn_validate', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Validate'),
 ('btn_re_index', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Index'),
 ('lbl_export_rec', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Do not export'),
 ('lbl_oai', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'OAI'),
 ('lbl_sent_format', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Format'),
 ('lbl_adm_obj_objcode', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Object code'),
 ('lbl_publication_code', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Publication type'),
 ('lbl_target_audience', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Target audience'),
 ('lbl_main_lang', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Language'),
 ('lbl_country_origin', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Country'),
 ('lbl_lit_cat', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Fiction/non-fiction'),
 ('head_cataloguing', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Cataloguing'),
 ('head_rec_format', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Record'),
 ('head_validating_errors', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Validation errors'),
 ('lbl_created', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Created'),
 ('lbl_changed', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Changed'),
 ('lbl_ca_supplier', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Supplier'),
 ('txt_local_changed', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Changed locally'),
 ('txt_expand_all', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Expand all'),
 ('txt_collapse_all', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Collapse all'),
 ('txt_add_row', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Add row'),
 ('txt_remove_row', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Remove row'),
 ('txt_field_help', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Help'),
 ('txt_unsaved_items', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'There are unsaved changes. Save them?'),
 ('txt_field_not_exist_in_template', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'The field is not in the template.'),
 ('txt_no_row_selected', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Select a row first.'),
 ('txt_field_not_repeatable', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'The field is not repeatable.'),
 ('txt_read_order_missing_in_template', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'The reading order field is not in the template.'),
 ('txt_pfield_is_mandatory_in_template', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Subfield {0} is mandatory in the template.'),
 ('txt_field_is_mandatory_in_template', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Field {0} is mandatory in the template.'),
 ('txt_cant_remove_field_that_is_not_in_template', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'A field that is not in the template cannot be removed.'),
 ('txt_del_record', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Delete the record?'),
 ('txt_question_delete_pe_year_info', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Delete the periodical''s year information too?'),
 ('txt_question_delete_reservations', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'The record has reservations. Delete them too?'),
 ('txt_save_first', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Save the record first.'),
 ('txt_invalid_cat_rec', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'The record is not valid.'),
 ('txt_validate_ok', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'The record is valid.'),
 ('txt_still_save_question', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Save anyway?'),
 ('txt_code_missing', 'se.obteza.humlan.catalogue.cataloguing', 'CataloguingFrame', 'en', 'Code {0} does not exist.'),
 ('title_mod_field', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Change field'),
 ('title_add_field', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Add field'),
 ('lbl_desc', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Description'),
 ('lbl_fieldcode', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Field'),
 ('lbl_ind1', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Indicator 1'),
 ('lbl_ind2', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Indicator 2'),
 ('lbl_no_of_auth_pf', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Authority subfields'),
 ('lbl_sub_field', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Subfields'),
 ('lbl_sub_field_info', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Subfield info'),
 ('txt_field_help', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Help'),
 ('btn_auth_control', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Authority control'),
 ('btn_ok', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'OK'),
 ('btn_cancel', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Cancel'),
 ('lbl_chbx_mandatory', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Mandatory'),
 ('lbl_chbx_repeatable', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Repeatable'),
 ('lbl_chbx_editable', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Editable'),
 ('lbl_rbtn_data_field', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Data field'),
 ('lbl_rbtn_control_field', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Control field'),
 ('txt_pfield_not_exists_in_template', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Subfield {0} is not in the template.'),
 ('txt_pfield_not_repeatable', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Subfield {0} is not repeatable.'),
 ('txt_indicators_do_not_match', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'The indicators of field {0} do not match.'),
 ('txt_pfield_not_exists_in_marcformat', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Subfield {0} is not in the MARC format.'),
 ('txt_pfield_not_editable', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Subfield {0} cannot be changed.'),
 ('txt_code_missing', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Code {0} does not exist.'),
 ('txt_pfield_pos_not_editable', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Positions {1}-{2} of {0} cannot be changed.'),
 ('txt_position_not_editable', 'se.obteza.humlan.catalogue.cataloguing', 'FieldsDlg', 'en', 'Positions {0}-{1} cannot be changed.'),
 ('title_mod_marc21_000', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'Leader'),
 ('txt_field_help', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'Help'),
 ('btn_ok', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'OK'),
 ('btn_cancel', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'Cancel'),
 ('lbl_record_status', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'Record status'),
 ('lbl_ca_media_type_id', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'Type of record'),
 ('lbl_bibl_level', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'Bibliographic level'),
 ('lbl_type_of_control', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'Type of control'),
 ('lbl_encoding_level', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'Encoding level'),
 ('lbl_descriptive_cataloging', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'Descriptive cataloguing form'),
 ('lbl_multipart_resource', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'Multipart resource level'),
 ('lbl_marc_master', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'MARC field'),
 ('lbl_position', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'Position'),
 ('txt_no_attempt_to_code', 'se.obteza.humlan.catalogue.cataloguing', 'Field000Dlg', 'en', 'No attempt to code'),
 ('title_mod_marc21_006', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Change field 006'),
 ('title_add_marc21_006', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Add field 006'),
 ('txt_field_help', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Help'),
 ('btn_ok', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'OK'),
 ('btn_cancel', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Cancel'),
 ('lbl_ca_media_type_id', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Type of record'),
 ('lbl_illustrations_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Illustrations'),
 ('lbl_relief_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Relief'),
 ('lbl_form_of_composition', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Form of composition'),
 ('lbl_frequency', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Frequency'),
 ('lbl_running_time', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Running time'),
 ('lbl_illustrations_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Illustrations'),
 ('lbl_relief_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Relief'),
 ('lbl_regularity', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Regularity'),
 ('lbl_illustrations_3', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Illustrations'),
 ('lbl_relief_3', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Relief'),
 ('lbl_format_of_music', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Format of music'),
 ('lbl_illustrations_4', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Illustrations'),
 ('lbl_relief_4', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Relief'),
 ('lbl_type_of_continuing_resource', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Type of continuing resource'),
 ('lbl_music_parts', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Music parts'),
 ('lbl_target_audience', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Target audience'),
 ('lbl_projection', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Projection'),
 ('lbl_form_of_original_item', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Form of original item'),
 ('lbl_form_of_item', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Form of item'),
 ('lbl_nature_of_contents_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Nature of contents'),
 ('lbl_accompanying_matter_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Accompanying matter'),
 ('lbl_nature_of_entire_work', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Nature of entire work'),
 ('lbl_nature_of_contents_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Nature of contents'),
 ('lbl_type_of_cartographic_mat', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Type of cartographic material'),
 ('lbl_accompanying_matter_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Accompanying matter'),
 ('lbl_nature_of_contents_3', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Nature of contents'),
 ('lbl_type_of_computer_file', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Type of computer file'),
 ('lbl_accompanying_matter_3', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Accompanying matter'),
 ('lbl_nature_of_contents_4', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Nature of contents'),
 ('lbl_accompanying_matter_4', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Accompanying matter'),
 ('lbl_government_publication', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Government publication'),
 ('lbl_accompanying_matter_5', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Accompanying matter'),
 ('lbl_conference_publication', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Conference publication'),
 ('lbl_accompanying_matter_6', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Accompanying matter'),
 ('lbl_festschrift', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Festschrift'),
 ('lbl_text_for_sound_rec_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Literary text for sound recordings'),
 ('lbl_index_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Index'),
 ('lbl_text_for_sound_rec_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Literary text for sound recordings'),
 ('lbl_literary_form', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Literary form'),
 ('lbl_special_format_char_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Special format characteristics'),
 ('lbl_original_alphabet', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Original alphabet'),
 ('lbl_transposition', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Transposition'),
 ('lbl_type_of_visual_material', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Type of visual material'),
 ('lbl_biography', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Biography'),
 ('lbl_special_format_char_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Special format characteristics'),
 ('lbl_entry_convention', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Entry convention'),
 ('lbl_technique', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Technique'),
 ('txt_wrong_inp', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Wrong value.'),
 ('lbl_marc_master', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'MARC field'),
 ('lbl_position', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'Position'),
 ('txt_no_attempt_to_code', 'se.obteza.humlan.catalogue.cataloguing', 'Field006Dlg', 'en', 'No attempt to code'),
 ('title_mod_marc21_007', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Change field 007'),
 ('title_add_marc21_007', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Add field 007'),
 ('txt_field_help', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Help'),
 ('btn_ok', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'OK'),
 ('btn_cancel', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Cancel'),
 ('lbl_category_of_material', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Category of material'),
 ('lbl_specific_material_designation', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Specific material designation'),
 ('lbl_color', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Colour'),
 ('lbl_class_of_braille', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Class of braille'),
 ('lbl_polarity', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Polarity'),
 ('lbl_altitude_of_sensor', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Altitude of sensor'),
 ('lbl_speed', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Speed'),
 ('lbl_physical_medium', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Physical medium'),
 ('lbl_dimensions', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Dimensions'),
 ('lbl_base_of_emulsion', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Base of emulsion'),
 ('lbl_primary_support_material', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Primary support material'),
 ('lbl_motion_picture_format', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Motion picture format'),
 ('lbl_attitude_of_sensor', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Attitude of sensor'),
 ('lbl_config_of_playback', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Configuration of playback'),
 ('lbl_format', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Format'),
 ('lbl_type_of_reproduction', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Type of reproduction'),
 ('lbl_sound', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Sound'),
 ('lbl_contraction', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Level of contraction'),
 ('lbl_reduction_ratio_range', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Reduction ratio range'),
 ('lbl_secondary_support_material', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Secondary support material'),
 ('lbl_cloud_cover', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Cloud cover'),
 ('lbl_groove_width_pitch', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Groove width pitch'),
 ('lbl_production_reprod_details', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Production/reproduction details'),
 ('lbl_image_bit_depth', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Image bit depth'),
 ('lbl_braille_music_format', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Braille music format'),
 ('lbl_medium_for_sound', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Medium for sound'),
 ('lbl_reduction_ratio', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Reduction ratio'),
 ('lbl_platform_construction_type', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Platform construction type'),
 ('lbl_platform_use_cat', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Platform use category'),
 ('lbl_tape_width', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Tape width'),
 ('lbl_sensor_type', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Sensor type'),
 ('lbl_tape_config', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Tape configuration'),
 ('lbl_special_physical_char', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Special physical characteristics'),
 ('lbl_file_format', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'File format'),
 ('lbl_production_elements', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Production elements'),
 ('lbl_data_type', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Data type'),
 ('lbl_kind_of_disc_cylinder_tape', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Kind of disc cylinder tape'),
 ('lbl_emulsion_on_film', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Emulsion on film'),
 ('lbl_quality_assurance_target', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Quality assurance targets'),
 ('lbl_kind_of_material', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Kind of material'),
 ('lbl_generation', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Generation'),
 ('lbl_source', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Source'),
 ('lbl_kind_of_cutting', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Kind of cutting'),
 ('lbl_base_of_film', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Base of film'),
 ('lbl_level_of_compression', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Level of compression'),
 ('lbl_special_playback_char', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Special playback characteristics'),
 ('lbl_refined_cat_of_color', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Refined categories of colour'),
 ('lbl_reformatting_quality', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Reformatting quality'),
 ('lbl_capture_and_storage', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Capture and storage technique'),
 ('lbl_kind_of_color_stock_or_print', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Kind of colour stock or print'),
 ('lbl_deterioration_stage', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Deterioration stage'),
 ('lbl_completeness', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Completeness'),
 ('lbl_film_inspection_date', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Film inspection date'),
 ('txt_wrong_inp', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Wrong value.'),
 ('lbl_marc_master', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'MARC field'),
 ('lbl_position', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'Position'),
 ('txt_no_attempt_to_code', 'se.obteza.humlan.catalogue.cataloguing', 'Field007Dlg', 'en', 'No attempt to code'),
 ('title_mod_marc21_008', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Field 008'),
 ('txt_field_help', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Help'),
 ('btn_ok', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'OK'),
 ('btn_cancel', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Cancel'),
 ('lbl_type_of_date', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Type of date'),
 ('lbl_year_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Date 1'),
 ('lbl_year_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Date 2'),
 ('lbl_country_origin', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Country'),
 ('lbl_lang_code', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Language'),
 ('lbl_modified', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Modified record'),
 ('lbl_cataloging_source', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Cataloguing source'),
 ('lbl_illustrations_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Illustrations'),
 ('lbl_relief_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Relief'),
 ('lbl_form_of_composition', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Form of composition'),
 ('lbl_frequency', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Frequency'),
 ('lbl_running_time', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Running time'),
 ('lbl_illustrations_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Illustrations'),
 ('lbl_relief_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Relief'),
 ('lbl_regularity', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Regularity'),
 ('lbl_illustrations_3', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Illustrations'),
 ('lbl_relief_3', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Relief'),
 ('lbl_format_of_music', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Format of music'),
 ('lbl_illustrations_4', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Illustrations'),
 ('lbl_relief_4', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Relief'),
 ('lbl_type_of_continuing_resource', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Type of continuing resource'),
 ('lbl_music_parts', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Music parts'),
 ('lbl_target_audience', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Target audience'),
 ('lbl_projection', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Projection'),
 ('lbl_form_of_original_item', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Form of original item'),
 ('lbl_form_of_item', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Form of item'),
 ('lbl_nature_of_contents_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Nature of contents'),
 ('lbl_accompanying_matter_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Accompanying matter'),
 ('lbl_nature_of_entire_work', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Nature of entire work'),
 ('lbl_nature_of_contents_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Nature of contents'),
 ('lbl_type_of_cartographic_mat', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Type of cartographic material'),
 ('lbl_accompanying_matter_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Accompanying matter'),
 ('lbl_nature_of_contents_3', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Nature of contents'),
 ('lbl_type_of_computer_file', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Type of computer file'),
 ('lbl_accompanying_matter_3', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Accompanying matter'),
 ('lbl_nature_of_contents_4', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Nature of contents'),
 ('lbl_accompanying_matter_4', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Accompanying matter'),
 ('lbl_government_publication', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Government publication'),
 ('lbl_accompanying_matter_5', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Accompanying matter'),
 ('lbl_conference_publication', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Conference publication'),
 ('lbl_accompanying_matter_6', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Accompanying matter'),
 ('lbl_festschrift', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Festschrift'),
 ('lbl_text_for_sound_rec_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Literary text for sound recordings'),
 ('lbl_index_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Index'),
 ('lbl_text_for_sound_rec_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Literary text for sound recordings'),
 ('lbl_literary_form', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Literary form'),
 ('lbl_special_format_char_1', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Special format characteristics'),
 ('lbl_original_alphabet', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Original alphabet'),
 ('lbl_transposition', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Transposition'),
 ('lbl_type_of_visual_material', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Type of visual material'),
 ('lbl_biography', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Biography'),
 ('lbl_special_format_char_2', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Special format characteristics'),
 ('lbl_entry_convention', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Entry convention'),
 ('lbl_technique', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Technique'),
 ('txt_wrong_inp', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Wrong value.'),
 ('lbl_marc_master', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'MARC field'),
 ('lbl_position', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'Position'),
 ('txt_no_attempt_to_code', 'se.obteza.humlan.catalogue.cataloguing', 'Field008Dlg', 'en', 'No attempt to code'),
 ('head_read_order', 'se.obteza.humlan.catalogue.cataloguing', 'ReadOrderDlg', 'en', 'Reading order'),
 ('btn_ok', 'se.obteza.humlan.catalogue.cataloguing', 'ReadOrderDlg', 'en', 'OK'),
 ('btn_cancel', 'se.obteza.humlan.catalogue.cataloguing', 'ReadOrderDlg', 'en', 'Cancel'),
 ('btn_search', 'se.obteza.humlan.catalogue.cataloguing', 'ReadOrderDlg', 'en', 'Search'),
 ('lbl_titleno', 'se.obteza.humlan.catalogue.cataloguing', 'ReadOrderDlg', 'en', 'Title number'),
 ('lbl_read_order', 'se.obteza.humlan.catalogue.cataloguing', 'ReadOrderDlg', 'en', 'Reading order'),
 ('txt_number_between', 'se.obteza.humlan.catalogue.cataloguing', 'ReadOrderDlg', 'en', 'Enter a number between {0} and {1}.'),
 ('head_marc_format', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'MARC'),
 ('head_rec_format', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Record'),
 ('lbl_export_rec', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Export'),
 ('lbl_oai', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'OAI'),
 ('lbl_format', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Format'),
 ('lbl_dup_fields', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Duplicate fields'),
 ('btn_re_index', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Index'),
 ('btn_new2', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'New'),
 ('btn_ok', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'OK'),
 ('btn_cancel', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Cancel'),
 ('btn_save', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Save'),
 ('btn_validate', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Validate'),
 ('btn_locate_open', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Copies'),
 ('btn_resource_open', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Resources'),
 ('btn_del', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Delete'),
 ('btn_copy', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Copy'),
 ('btn_fictive', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Fictitious'),
 ('btn_auth', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Authority'),
 ('btn_send_to', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Send to'),
 ('txt_pur', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Acquisition'),
 ('txt_ill', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Interlibrary loan'),
 ('txt_pe', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Periodical'),
 ('txt_unsaved_items', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'There are unsaved changes. Save them?'),
 ('txt_invalid_cat_rec', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'The record is not valid.'),
 ('txt_isbn_issn_numbers_exists', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'The ISBN/ISSN is already in the catalogue:'),
 ('txt_continue', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Continue?'),
 ('txt_invalid_isbn_issn_checksum_2', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Wrong ISBN/ISSN check digit:'),
 ('txt_invalid_isbn_issn_2', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Wrong ISBN/ISSN:'),
 ('txt_too_many_characters_for_cataloguing', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'The text is too long for cataloguing.'),
 ('txt_del_record', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Delete the record?'),
 ('txt_question_delete_pe_year_info', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Delete the periodical''s year information too?'),
 ('txt_question_delete_reservations', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'The record has reservations. Delete them too?'),
 ('txt_save_first', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Save the record first.'),
 ('txt_save_first_resource', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'Save the record before adding resources.'),
 ('txt_validate_ok', 'se.obteza.humlan.catalogue.cataloguing', 'QuickCataloguingFrame', 'en', 'The record is valid.'),
 ('title_auth_control', 'se.obteza.humlan.catalogue.cataloguing', 'AuthControlJDlg', 'en', 'Authority control'),
 ('lbl_search', 'se.obteza.humlan.catalogue.cataloguing', 'AuthControlJDlg', 'en', 'Search'),
 ('btn_search', 'se.obteza.humlan.catalogue.cataloguing', 'AuthControlJDlg', 'en', 'Search'),
 ('btn_ok', 'se.obteza.humlan.catalogue.cataloguing', 'AuthControlJDlg', 'en', 'OK'),
 ('btn_cancel', 'se.obteza.humlan.catalogue.cataloguing', 'AuthControlJDlg', 'en', 'Cancel'),
 ('txt_no_row_selected', 'se.obteza.humlan.catalogue.cataloguing', 'AuthControlJDlg', 'en', 'Select a row first.'),
 ('head_search', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Search'),
 ('head_recordlist', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Records'),
 ('head_row_number', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'No.'),
 ('head_auth_concept', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Authority heading'),
 ('head_desc', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Description'),
 ('head_field', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Field'),
 ('head_I1', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'I1'),
 ('head_I2', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'I2'),
 ('head_info', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Info'),
 ('lbl_search_query', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Search'),
 ('btn_search2', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Search'),
 ('btn_close', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Close'),
 ('txt_searching', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Searching...'),
 ('btn_apply', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Apply'),
 ('txt_nbr_of_rows', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Rows:'),
 ('txt_no_hits', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'No hits.'),
 ('lbl_status_filling_list', 'se.obteza.humlan.catalogue', 'SearchAuthFrame', 'en', 'Filling the list...'),
 ('title_auth_post', 'se.obteza.humlan.catalogue', 'AuthPostFrame', 'en', 'Authority record'),
 ('lbl_heading', 'se.obteza.humlan.catalogue', 'AuthPostFrame', 'en', 'Heading'),
 ('btn_search', 'se.obteza.humlan.catalogue', 'AuthPostFrame', 'en', 'Search'),
 ('btn_choose', 'se.obteza.humlan.catalogue', 'AuthPostFrame', 'en', 'Choose'),
 ('btn_close', 'se.obteza.humlan.catalogue', 'AuthPostFrame', 'en', 'Close'),
 ('head_title_no', 'se.obteza.humlan.catalogue', 'AuthPostFrame', 'en', 'Title number'),
 ('head_heading', 'se.obteza.humlan.catalogue', 'AuthPostFrame', 'en', 'Heading'),
 ('head_author', 'se.obteza.humlan.catalogue', 'AuthPostFrame', 'en', 'Author'),
 ('txt_enter_search_criteria', 'se.obteza.humlan.catalogue', 'AuthPostFrame', 'en', 'Enter something to search for.'),
 ('txt_no_hits', 'se.obteza.humlan.catalogue', 'AuthPostFrame', 'en', 'No hits.'),
 ('txt_no_row_selected', 'se.obteza.humlan.catalogue', 'AuthPostFrame', 'en', 'Select a row first.'),
 ('title_external_db', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'External databases'),
 ('lbl_name', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'Name'),
 ('lbl_url', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'URL'),
 ('lbl_supplier', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'Supplier'),
 ('lbl_api_key', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'API key'),
 ('lbl_srw', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'SRW'),
 ('lbl_default_database', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'Default database'),
 ('btn_new', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'New'),
 ('btn_save', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'Save'),
 ('btn_delete', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'Delete'),
 ('btn_close', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'Close'),
 ('head_name', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'Name'),
 ('head_url', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'URL'),
 ('head_protocol', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'Protocol'),
 ('txt_mandatory_fields_missing', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'Fill in the mandatory fields.'),
 ('txt_delete_question', 'se.obteza.humlan.administration', 'CaExternalDBFrame', 'en', 'Delete the database?');
-- an authority record (catalogue type 8) that the authority post screen finds by its heading
INSERT INTO ca_catalog (ca_catalog_id, main_entry, ca_obj_code, title_no, ca_catalog_type_id, sy_user_id_create) VALUES
 (2501, 'Gripe, Maria', 'z', 'A2501', 8, 'admin');
INSERT INTO ca_catalog_rows (ca_catalog_id, row_no, field_code, ind_1, ind_2, data) VALUES
 (2501, 1, '000', NULL, NULL, '     nz  a22     n  4500'), (2501, 2, '100', '1', ' ', '$aGripe, Maria$d1923-2007');
