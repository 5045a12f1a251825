-- Stand-in for the Oracle database server of the library system: the tables
-- of its in-memory H2 database (Oracle mode).

-- ===== core: organisations, users, roles, menus, parameters, texts
CREATE TABLE ge_org (
  ge_org_id         NUMBER(10) PRIMARY KEY,
  ge_org_id_parent  NUMBER(10),
  ge_org_type_id    NUMBER(2) NOT NULL,      -- 1 = account organisation, 2 = branch (library)
  code              VARCHAR2(20),
  short_name        VARCHAR2(40),
  name              VARCHAR2(100),
  ca_marc_std_id    NUMBER(10)
);
CREATE TABLE ge_org_group (
  ge_org_group_id   NUMBER(10) PRIMARY KEY,
  ge_org_id_account NUMBER(10) NOT NULL,
  name              VARCHAR2(100)
);
CREATE TABLE ci_unit (
  ci_unit_id        NUMBER(10) PRIMARY KEY,
  ge_org_id         NUMBER(10) NOT NULL,     -- the branch
  code              VARCHAR2(20),
  name              VARCHAR2(100)
);
CREATE TABLE sy_role (
  sy_role_id        NUMBER(10) PRIMARY KEY,
  name              VARCHAR2(100)
);
CREATE TABLE sy_user (
  sy_user_id        VARCHAR2(30) PRIMARY KEY,
  password          VARBINARY(32),            -- SHA-256 of user id || password
  sy_role_id        NUMBER(10),
  first_name        VARCHAR2(50),
  surname           VARCHAR2(50),
  ge_org_id_account NUMBER(10),
  ge_org_id_unit    NUMBER(10),
  ci_unit_id        NUMBER(10),
  ge_org_group_id   NUMBER(10),
  superuser         NUMBER(1) DEFAULT 0,
  choose_unit       NUMBER(1) DEFAULT 0,
  access_other_units NUMBER(1) DEFAULT 0,
  def_unit_selected NUMBER(1) DEFAULT 1,
  use_2fa           NUMBER(1) DEFAULT 0,
  user_blocked      NUMBER(1) DEFAULT 0,
  login_attempts    NUMBER(3) DEFAULT 0,
  one_time_password NUMBER(1) DEFAULT 0,
  no_of_days_pw_change NUMBER(5),
  password_changed  DATE,
  email_addr        VARCHAR2(100),
  phone             VARCHAR2(30),
  la_language_id    VARCHAR2(10),
  latest_login_datetime TIMESTAMP,
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
CREATE SEQUENCE sy_sequence_seq START WITH 1;
CREATE TABLE sy_menu (
  sy_menu_id        NUMBER(10) PRIMARY KEY,
  menu_order        NUMBER(5),
  sub_menu_to       NUMBER(10) DEFAULT 0,    -- 0 = top menu
  key_id            VARCHAR2(50),
  shortcut          NUMBER(5) DEFAULT 0,     -- -1 = invisible menu
  shortcut_shift    NUMBER(1) DEFAULT 0,
  action            VARCHAR2(200),           -- class key of the screen; NULL = (sub)menu
  txt               VARCHAR2(100),
  helptxt           VARCHAR2(200),
  descr             VARCHAR2(200),
  icon              VARBINARY
);
CREATE TABLE sy_role_menu (
  sy_role_id        NUMBER(10),
  sy_menu_id        NUMBER(10),
  sessions          NUMBER(3),               -- windows the role may have open; < 1 = not authorised
  PRIMARY KEY (sy_role_id, sy_menu_id)
);
CREATE TABLE sy_menu_rest (                  -- restrictions that can be set in a screen
  sy_menu_id        NUMBER(10),
  rest_key          VARCHAR2(30),
  name              VARCHAR2(100),
  PRIMARY KEY (sy_menu_id, rest_key)
);
CREATE TABLE sy_role_menu_rest (             -- restrictions a role has in a screen
  sy_role_id        NUMBER(10),
  sy_menu_id        NUMBER(10),
  rest_key          VARCHAR2(30),
  PRIMARY KEY (sy_role_id, sy_menu_id, rest_key)
);
CREATE TABLE sy_parameter (                  -- rows key_id -> text copied into GlobalParams
  key_id            VARCHAR2(50) PRIMARY KEY,
  text              VARCHAR2(500)
);
CREATE TABLE sy_default (                    -- the named OUTs of pkg_sy_user.get_default, per branch (0 = all)
  ge_org_id         NUMBER(10) PRIMARY KEY,
  type_of_borr      VARCHAR2(10),
  auto_update       NUMBER(1),
  nod_account       NUMBER(5),
  nod_borr_card     NUMBER(5),
  ci_borr_grp_id    NUMBER(10),
  ci_borr_cat_id    NUMBER(10),
  ci_place_id       NUMBER(10),
  ci_country_id     NUMBER(10),
  ci_country_id_address NUMBER(10),
  receipt_type      NUMBER(2),
  auto_receipt_loan NUMBER(1),
  sy_ge_msg_form_id_loan NUMBER(10),
  auto_receipt_renewal NUMBER(1),
  sy_ge_msg_form_id_renewal NUMBER(10),
  auto_receipt_return NUMBER(1),
  sy_ge_msg_form_id_return NUMBER(10),
  time_unit_loan    NUMBER(2),
  time_unit_renewal NUMBER(2),
  sy_alert_type_id  NUMBER(10),
  auto_receipt_booking NUMBER(1),
  photocopy_hand_out NUMBER(1),
  ge_photocopy_type_id NUMBER(10),
  so_sec_no_as_borr_card NUMBER(1),
  auto_receipt_dept_payment NUMBER(1),
  auto_receipt_email NUMBER(1)
);
CREATE TABLE la_txt (                        -- UI texts; language 'en', 'sv', ... matches locale en_GB, sv_SE
  la_key_id         VARCHAR2(100),
  pkg               VARCHAR2(100),
  cls               VARCHAR2(100),
  la_language_id    VARCHAR2(10),
  txt               VARCHAR2(4000),
  help_txt          VARCHAR2(4000),
  descr             VARCHAR2(4000)
);
CREATE TABLE sy_alert (
  sy_alert_id       NUMBER(10) PRIMARY KEY,
  msg               VARCHAR2(2000),
  priority          NUMBER(1),                -- 1 low, 2 normal, 3 high
  start_date        TIMESTAMP,
  end_date          TIMESTAMP,
  sy_user_id        VARCHAR2(30)              -- NULL = all users
);
CREATE TABLE sy_licence (                    -- seat licences in use
  sy_licence_id     NUMBER(10) PRIMARY KEY,
  ge_org_id_account NUMBER(10),
  sy_user_id        VARCHAR2(30),
  create_datetime   TIMESTAMP
);
CREATE TABLE sy_module (                     -- licensed modules; none is licensed here
  module_type       VARCHAR2(50) PRIMARY KEY,
  name              VARCHAR2(100)
);
CREATE TABLE sy_2fa_code (                   -- codes of two-factor logins, as sent by e-mail or SMS
  sy_user_id        VARCHAR2(30),
  code              VARCHAR2(10),
  mac_addr          VARCHAR2(50),
  sent_to           VARCHAR2(100),
  create_datetime   TIMESTAMP
);

-- ===== code tables read through GlobalInfo
CREATE TABLE IF NOT EXISTS ci_place (ci_place_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ci_sex (ci_sex_id NUMBER(10) PRIMARY KEY, name VARCHAR2(50));
CREATE TABLE IF NOT EXISTS ci_country (ci_country_id NUMBER(10) PRIMARY KEY, country_code VARCHAR2(10), name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ci_institution (ci_institution_id NUMBER(10) PRIMARY KEY, ge_org_id_account NUMBER(10), name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_status (ca_status_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_media_type (ca_media_type_id NUMBER(10) PRIMARY KEY, code VARCHAR2(10), name VARCHAR2(100),
  ca_media_type_id_parent NUMBER(10));
CREATE TABLE IF NOT EXISTS ca_country (ca_country_id NUMBER(10) PRIMARY KEY, code VARCHAR2(10), name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_publ_type (ca_publ_type_id NUMBER(10) PRIMARY KEY, code VARCHAR2(10), name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_language (ca_language_id VARCHAR2(10) PRIMARY KEY, code VARCHAR2(10), name VARCHAR2(100),
  internal NUMBER(1) DEFAULT 1, external NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS sy_ca_age_grp (code VARCHAR2(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS sy_ge_msg_form (sy_ge_msg_form_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10),
  sy_ge_msg_type_id NUMBER(10), sy_ge_msg_area_id NUMBER(3), sy_ge_send_meth_id NUMBER(3), text VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_adv_search_param (ca_adv_search_param_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ge_library (ge_org_id NUMBER(10) PRIMARY KEY, il_library_id NUMBER(10), code VARCHAR2(20),
  name VARCHAR2(100));

-- ===== borrowers: people, accounts, addresses, phones, e-mails, cards, messages, contacts, debts,
-- ===== external invoices, sent messages, import codes and spool files
CREATE SEQUENCE IF NOT EXISTS ci_seq START WITH 100000;
CREATE TABLE IF NOT EXISTS ci_borr (
  ci_borr_id        NUMBER(10) PRIMARY KEY,
  first_name        VARCHAR2(100),
  call_name_no      NUMBER(2),
  surname           VARCHAR2(100),
  so_sec_no         VARCHAR2(13),             -- YYMMDD-NNNN as PersonalID.format gives it
  date_of_birth     DATE,
  ci_institution_id NUMBER(10),
  sy_sex_id         NUMBER(2),
  auto_update       NUMBER(1) DEFAULT 0,
  auto_update_type_id NUMBER(10),
  pin_code          VARCHAR2(20),
  ge_msg_language_id NUMBER(10),
  overdue_warning   NUMBER(1) DEFAULT 0,
  borr_import       NUMBER(1) DEFAULT 0,
  accept_mailings   NUMBER(1) DEFAULT 0,
  loan_history      NUMBER(1) DEFAULT 0,
  note              VARCHAR2(2000),
  external_borr_id  VARCHAR2(50),
  ext_guid          VARCHAR2(50),
  is_borr           NUMBER(1) DEFAULT 1,
  has_consented     NUMBER(1) DEFAULT 0,
  sy_user_id_consented VARCHAR2(30),
  ci_unit_id_consented NUMBER(10),
  modify_datetime_consented TIMESTAMP,
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  sy_user_id_create VARCHAR2(30),
  modify_datetime   TIMESTAMP,
  sy_user_id_modify VARCHAR2(30)
);
CREATE TABLE IF NOT EXISTS ci_borr_account (    -- a borrower's account in an account organisation
  ci_borr_id        NUMBER(10),
  ge_org_id         NUMBER(10),               -- the account organisation
  ci_borr_cat_id    NUMBER(10),
  ci_borr_grp_id    NUMBER(10),
  ci_borr_extra_1_id NUMBER(10),
  ci_borr_extra_2_id NUMBER(10),
  ci_borr_addr_id   NUMBER(10),               -- the address in use
  valid_to_date     DATE,
  extra_eligibility NUMBER(1) DEFAULT 0,
  def_pickup_place  NUMBER(10),
  absent_from_date  DATE,
  absent_to_date    DATE,
  ge_org_id_unit    NUMBER(10),
  ci_class_id       NUMBER(10),
  spar_online       NUMBER(1) DEFAULT 0,
  spar_eff_date     DATE,
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (ci_borr_id, ge_org_id)
);
CREATE TABLE IF NOT EXISTS ci_borr_addr (
  ci_borr_addr_id   NUMBER(10) PRIMARY KEY,
  ci_borr_id        NUMBER(10) NOT NULL,
  ci_place_id       NUMBER(10),
  ci_country_id     NUMBER(10),
  care_of           VARCHAR2(100),
  street_addr       VARCHAR2(200),
  post_code         VARCHAR2(20),
  city              VARCHAR2(100),
  note              VARCHAR2(500),
  active            NUMBER(1) DEFAULT 1       -- 0 = deleted (kept for the history)
);
CREATE TABLE IF NOT EXISTS ci_borr_phone (
  ci_borr_phone_id  NUMBER(10) PRIMARY KEY,
  ci_borr_id        NUMBER(10) NOT NULL,
  ci_country_id     NUMBER(10),
  local_code        VARCHAR2(30),
  note              VARCHAR2(500),
  sms               NUMBER(1) DEFAULT 0,
  active            NUMBER(1) DEFAULT 1
);
CREATE TABLE IF NOT EXISTS ci_borr_email (
  ci_borr_email_id  NUMBER(10) PRIMARY KEY,
  ci_borr_id        NUMBER(10) NOT NULL,
  ge_org_id         NUMBER(10),
  email_addr        VARCHAR2(200),
  note              VARCHAR2(500),
  active            NUMBER(1) DEFAULT 1
);
CREATE TABLE IF NOT EXISTS ci_borr_card (
  ci_borr_card_id   VARCHAR2(30) PRIMARY KEY,
  ci_borr_id        NUMBER(10) NOT NULL,
  valid             NUMBER(1) DEFAULT 1,
  disabled          NUMBER(1) DEFAULT 0,
  used_by_account   NUMBER(1) DEFAULT 1,      -- the card the account uses now
  valid_to_date     DATE,
  note              VARCHAR2(500),
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS ci_borr_message (
  ci_borr_message_id NUMBER(10) PRIMARY KEY,
  ci_borr_id        NUMBER(10) NOT NULL,
  sy_alert_type_id  NUMBER(2),                -- 1 warning, 2 stop
  message_type      NUMBER(2) DEFAULT 0,
  message           VARCHAR2(4000),
  note              VARCHAR2(2000),
  external          NUMBER(1) DEFAULT 0,
  ge_org_id         NUMBER(10),
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  sy_user_id_create VARCHAR2(30)
);
CREATE TABLE IF NOT EXISTS ci_borr_contact (    -- ci_borr_id_contact is a contact person of ci_borr_id
  ci_borr_id        NUMBER(10),
  ci_borr_id_contact NUMBER(10),
  PRIMARY KEY (ci_borr_id, ci_borr_id_contact)
);
CREATE TABLE IF NOT EXISTS ci_borr_hist (        -- what was done to a borrower (log to history = 1)
  ci_borr_id        NUMBER(10),
  action            VARCHAR2(100),
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  sy_user_id        VARCHAR2(30)
);
CREATE TABLE IF NOT EXISTS ci_borr_extra_1 (ci_borr_extra_1_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10), code VARCHAR2(20), name VARCHAR2(100), descr VARCHAR2(200), default_value NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS ci_borr_extra_2 (ci_borr_extra_2_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10), code VARCHAR2(20), name VARCHAR2(100), descr VARCHAR2(200), default_value NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS ci_borr_ext_code (     -- codes an import file uses: kind 'cat', 'grp', 'extra_1', 'extra_2'
  kind              VARCHAR2(10),
  ge_org_id         NUMBER(10),
  name              VARCHAR2(50),              -- the code in the file
  descr             VARCHAR2(200),
  target_id         NUMBER(10),                -- ci_borr_cat_id, ci_borr_grp_id, ...
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  sy_user_id_create VARCHAR2(30),
  PRIMARY KEY (kind, ge_org_id, name)
);
CREATE TABLE IF NOT EXISTS ci_borr_attr (         -- which borrower fields an account organisation uses
  ge_org_id NUMBER(10) PRIMARY KEY, so_sec_no NUMBER(1), borr_sex NUMBER(1), borr_org NUMBER(1), borr_lang NUMBER(1),
  borr_card_valid_to NUMBER(1), borr_grp NUMBER(1), borr_acct_valid_to NUMBER(1), borr_class NUMBER(1),
  borr_extra_1 NUMBER(1), borr_extra_2 NUMBER(1), borr_spar_navet NUMBER(1), borr_unit_school NUMBER(1)
);
CREATE TABLE IF NOT EXISTS ge_msg_language (ge_msg_language_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10), name VARCHAR2(50), default_language NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS sy_postal_address (ci_country_id NUMBER(10), post_code NUMBER(10), city VARCHAR2(100), PRIMARY KEY (ci_country_id, post_code));
CREATE TABLE IF NOT EXISTS ge_auto_update_type (ge_auto_update_type_id NUMBER(10) PRIMARY KEY, code VARCHAR2(20), descr VARCHAR2(100));
CREATE TABLE IF NOT EXISTS sy_ge_msg_type (      -- message types: 23 external invoice, 24 external collection, ...
  sy_ge_msg_type_id NUMBER(10) PRIMARY KEY,
  area              NUMBER(2),                 -- 1 = reminders
  name              VARCHAR2(100)
);
CREATE TABLE IF NOT EXISTS ci_debt (
  ci_debt_id        NUMBER(10) PRIMARY KEY,
  ci_borr_id        NUMBER(10) NOT NULL,
  ge_org_id         NUMBER(10),                -- the branch where the debt arose
  debt_type         NUMBER(2),                 -- 1 delay fee, 2 loan fee, 3 replacement, 4 other
  amount            NUMBER(12,2),
  amount_payed      NUMBER(12,2) DEFAULT 0,
  max_amount        NUMBER(12,2),
  ci_loan_id        NUMBER(10),
  ci_rem_msg_id     NUMBER(10),                -- the external invoice the debt is on
  note              VARCHAR2(2000),
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  sy_user_id_create VARCHAR2(30),
  modify_datetime   TIMESTAMP,
  sy_user_id_modify VARCHAR2(30)
);
CREATE TABLE IF NOT EXISTS ci_debt_loan (        -- the loans a delay fee is for
  ci_debt_id        NUMBER(10),
  ci_loan_id        NUMBER(10),
  main_entry        VARCHAR2(500),
  label             VARCHAR2(50),
  media_type        VARCHAR2(50),
  loan_org_name     VARCHAR2(100),
  loan_datetime     TIMESTAMP,
  due_datetime      TIMESTAMP,
  return_datetime   TIMESTAMP,
  nof_renewals      NUMBER(3) DEFAULT 0,
  amount            NUMBER(12,2)
);
CREATE TABLE IF NOT EXISTS ci_rem_msg_status (ci_rem_msg_status_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ci_rem_msg (          -- reminders, invoices and collections sent to borrowers
  ci_rem_msg_id     NUMBER(10) PRIMARY KEY,
  ci_borr_id        NUMBER(10) NOT NULL,
  sy_ge_msg_type_id NUMBER(10),
  invoice_no        NUMBER(10),
  rem_datetime      TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  ci_rem_msg_status_id NUMBER(10),
  status_datetime   TIMESTAMP,
  sy_user_id_status VARCHAR2(30),
  finished          NUMBER(1) DEFAULT 0
);
CREATE TABLE IF NOT EXISTS ci_sent_message (     -- e-mails and SMS the server has sent (the stand-in sends none)
  ci_sent_message_id NUMBER(10) PRIMARY KEY,
  ci_borr_id        NUMBER(10),
  format            VARCHAR2(5),               -- 'SMS' or 'MAIL'
  recipient         VARCHAR2(500),
  sender            VARCHAR2(200),
  subject           VARCHAR2(500),
  message           CLOB,
  sy_ge_msg_type_id NUMBER(10),
  ge_org_id         NUMBER(10),
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  sy_user_id        VARCHAR2(30)
);
CREATE TABLE IF NOT EXISTS sy_server_file (      -- files written to the server's folders (spool/spar, ...)
  dir               VARCHAR2(500),
  name              VARCHAR2(200),
  content           BLOB,
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (dir, name)
);

-- ===== loans: circulation categories and their loan times, catalogue records and copies, loans, bookings,
-- ===== receipt texts and layouts, photocopies
CREATE TABLE IF NOT EXISTS ci_cat (               -- circulation categories of copies
  ci_cat_id         NUMBER(10) PRIMARY KEY,
  ge_org_id         NUMBER(10),
  name              VARCHAR2(100),
  descr             VARCHAR2(200),
  loan_allowed      NUMBER(1) DEFAULT 1,
  include_statistics NUMBER(1) DEFAULT 1,
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  sy_user_id_create VARCHAR2(30),
  modify_datetime   TIMESTAMP,
  sy_user_id_modify VARCHAR2(30)
);
CREATE TABLE IF NOT EXISTS ci_loan_time (         -- the loan rules of a circulation category
  ci_cat_id         NUMBER(10) PRIMARY KEY,
  loan_days         NUMBER(5) NOT NULL,         -- a loan and a renewal run this many days
  max_renewals      NUMBER(3) DEFAULT 3,
  delay_fee_per_day NUMBER(12,2) DEFAULT 0,     -- an overdue return costs this per day late
  max_delay_fee     NUMBER(12,2),
  pickup_days       NUMBER(3) DEFAULT 7         -- a caught booking waits this many days
);
CREATE TABLE IF NOT EXISTS ca_catalog (           -- catalogue records (title level)
  ca_catalog_id     NUMBER(10) PRIMARY KEY,
  main_entry        VARCHAR2(500),
  ca_obj_code       VARCHAR2(10),
  temporary         NUMBER(1) DEFAULT 0,
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS ca_copy (              -- copies, found by their label
  ca_copy_id        NUMBER(10) PRIMARY KEY,
  ca_catalog_id     NUMBER(10) NOT NULL,
  label             VARCHAR2(50) NOT NULL UNIQUE,
  ge_org_id         NUMBER(10),                 -- the branch that owns it
  ci_cat_id         NUMBER(10),
  location          VARCHAR2(100),
  temporary         NUMBER(1) DEFAULT 0,
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS ci_loan (              -- loans; a current loan has no return_datetime
  ci_loan_id        NUMBER(10) PRIMARY KEY,
  ca_copy_id        NUMBER(10) NOT NULL,
  ci_borr_id        NUMBER(10) NOT NULL,
  ge_org_id_account NUMBER(10),
  ge_org_id         NUMBER(10),                 -- the branch that lent it
  ci_unit_id        NUMBER(10),
  loan_datetime     TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  due_datetime      TIMESTAMP NOT NULL,
  return_datetime   TIMESTAMP,
  nof_renewals      NUMBER(3) DEFAULT 0,
  open_loan_time    NUMBER(1) DEFAULT 0,
  sy_user_id_create VARCHAR2(30)
);
CREATE TABLE IF NOT EXISTS ca_booking (           -- bookings of titles; a caught booking has its copy
  ca_booking_id     NUMBER(10) PRIMARY KEY,
  ci_borr_id        NUMBER(10) NOT NULL,
  ca_catalog_id     NUMBER(10) NOT NULL,
  ge_org_id_pickup  NUMBER(10),
  booking_datetime  TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  seq_no            NUMBER(5),
  ca_copy_id        NUMBER(10),                 -- the copy caught for it
  caught_datetime   TIMESTAMP,
  caught_expire_date DATE                       -- the last day to pick the copy up
);
CREATE TABLE IF NOT EXISTS ci_receipt_text (      -- texts of short receipts: 1 loan, 2 renewal, 3 return
  receipt_type      VARCHAR2(2) PRIMARY KEY,
  subject           VARCHAR2(200),
  text1             VARCHAR2(500),
  text2             VARCHAR2(500),
  text3             VARCHAR2(500)
);
CREATE TABLE IF NOT EXISTS sy_ge_msg_form_layout ( -- what a message format prints, in print order
  sy_ge_msg_form_id NUMBER(10),
  print_order       NUMBER(5),
  parent            VARCHAR2(50),
  child             VARCHAR2(50),
  position          NUMBER(1) DEFAULT 0,        -- 0 left, 1 right, 2 centre
  space_after       NUMBER(2) DEFAULT 0,
  new_line          NUMBER(1) DEFAULT 1,
  font              VARCHAR2(50) DEFAULT 'SansSerif',
  font_type         NUMBER(1) DEFAULT 0,
  font_size         NUMBER(3) DEFAULT 10,
  PRIMARY KEY (sy_ge_msg_form_id, print_order)
);
CREATE TABLE IF NOT EXISTS ge_photo_copy_type (ge_photo_copy_type_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10), name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS stat_loan_history (     -- loan statistics: here the photocopies handed out
  stat_loan_history_id NUMBER(10) PRIMARY KEY,
  ci_borr_id        NUMBER(10),
  ge_org_id_account NUMBER(10),
  ge_org_id         NUMBER(10),
  ci_unit_id        NUMBER(10),
  ge_photo_copy_type_id NUMBER(10),
  ca_obj_code       VARCHAR2(10),
  lang              VARCHAR2(10),
  nof_copies        NUMBER(5),
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
ALTER TABLE ci_sent_message ADD COLUMN IF NOT EXISTS report_url VARCHAR2(500);  -- printed messages: the report

-- ---- catalogue records, MARC formats, cataloguing templates, catalogue search ----
ALTER TABLE ca_catalog ADD COLUMN IF NOT EXISTS title_no VARCHAR2(50);
ALTER TABLE ca_catalog ADD COLUMN IF NOT EXISTS ca_catalog_type_id NUMBER(10) DEFAULT 1;
ALTER TABLE ca_catalog ADD COLUMN IF NOT EXISTS ca_supplier_id NUMBER(10);
ALTER TABLE ca_catalog ADD COLUMN IF NOT EXISTS export_allowed NUMBER(1) DEFAULT 1;
ALTER TABLE ca_catalog ADD COLUMN IF NOT EXISTS local_changed NUMBER(1) DEFAULT 0;
ALTER TABLE ca_catalog ADD COLUMN IF NOT EXISTS ca_catalog_oai_id NUMBER(10);
ALTER TABLE ca_catalog ADD COLUMN IF NOT EXISTS link_title_no VARCHAR2(50);
ALTER TABLE ca_catalog ADD COLUMN IF NOT EXISTS index_prio NUMBER(2);
ALTER TABLE ca_catalog ADD COLUMN IF NOT EXISTS unmatched_keywords VARCHAR2(4000);  -- subject keywords the keyword service did not know, '|' separated
ALTER TABLE ca_catalog ADD COLUMN IF NOT EXISTS sy_user_id_create VARCHAR2(30);
ALTER TABLE ca_catalog ADD COLUMN IF NOT EXISTS sy_user_id_modify VARCHAR2(30);
ALTER TABLE ca_catalog ADD COLUMN IF NOT EXISTS modify_datetime TIMESTAMP;
CREATE SEQUENCE IF NOT EXISTS ca_catalog_seq START WITH 5001;
CREATE SEQUENCE IF NOT EXISTS ca_title_no_seq START WITH 900001;
CREATE TABLE IF NOT EXISTS ca_catalog_rows (      -- the MARC fields of a record: data holds "$a..$b.." (control fields: the value)
  ca_catalog_id     NUMBER(10) NOT NULL,
  row_no            NUMBER(5) NOT NULL,
  field_code        VARCHAR2(3) NOT NULL,
  ind_1             VARCHAR2(1),
  ind_2             VARCHAR2(1),
  data              VARCHAR2(4000),
  PRIMARY KEY (ca_catalog_id, row_no)
);
CREATE TABLE IF NOT EXISTS ca_marc (              -- the fields of a MARC standard
  ca_marc_id        NUMBER(10) PRIMARY KEY,
  ca_marc_std_id    NUMBER(10) NOT NULL,
  field_code        VARCHAR2(3) NOT NULL,
  name              VARCHAR2(100),
  ca_concept_id     VARCHAR2(50),
  repeatable        NUMBER(1) DEFAULT 0,
  mandatory         NUMBER(1) DEFAULT 0,
  valid_ind_1       VARCHAR2(30),                 -- e.g. "[ ,0,1]"
  valid_ind_2       VARCHAR2(30)
);
CREATE TABLE IF NOT EXISTS ca_marc_detail (       -- subfields (pf_code) or fixed positions of a MARC field
  ca_marc_detail_id NUMBER(10) PRIMARY KEY,
  ca_marc_id        NUMBER(10) NOT NULL,
  pf_code           VARCHAR2(1),
  name              VARCHAR2(100),
  ca_concept_detail_id VARCHAR2(50),
  pfield_type       NUMBER(2) DEFAULT 1,
  ind_1             VARCHAR2(1),
  ind_2             VARCHAR2(1),
  start_pos         NUMBER(3),
  end_pos           NUMBER(3),
  search_code       NUMBER(5),                    -- index of authority control, null = none
  repeatable        NUMBER(1) DEFAULT 0,
  mandatory         NUMBER(1) DEFAULT 0,
  import            NUMBER(1) DEFAULT 1
);
CREATE TABLE IF NOT EXISTS ca_template_group (ca_template_group_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_template (
  ca_template_id    NUMBER(10) PRIMARY KEY,
  ca_template_group_id NUMBER(10),
  name              VARCHAR2(100),
  sy_ca_template_type_id NUMBER(2) DEFAULT 1     -- 3 = only for changing records
);
CREATE TABLE IF NOT EXISTS ca_user_template (
  ca_user_template_id NUMBER(10) PRIMARY KEY,
  sy_user_id        VARCHAR2(30),
  ca_template_id    NUMBER(10),
  default_template  NUMBER(1) DEFAULT 0
);
CREATE TABLE IF NOT EXISTS ca_template_field (
  ca_template_field_id NUMBER(10) PRIMARY KEY,
  ca_template_id    NUMBER(10),
  ca_marc_id        NUMBER(10),
  ind_1             VARCHAR2(1),
  ind_2             VARCHAR2(1),
  default_field     NUMBER(1) DEFAULT 0,
  mandatory         NUMBER(1) DEFAULT 0
);
CREATE TABLE IF NOT EXISTS ca_template_pfield (
  ca_template_pfield_id NUMBER(10) PRIMARY KEY,
  ca_template_field_id NUMBER(10),
  ca_marc_detail_id NUMBER(10),
  value             VARCHAR2(200),
  default_pfield    NUMBER(1) DEFAULT 0,
  editable          NUMBER(1) DEFAULT 1,
  mandatory         NUMBER(1) DEFAULT 0
);
CREATE TABLE IF NOT EXISTS ca_object_code (ca_object_code_id VARCHAR2(10) PRIMARY KEY, descr VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_lit_category (ca_lit_category_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_cataloguing_m21_choice (ca_cataloguing_m21_choice_id NUMBER(5), code VARCHAR2(5), descr VARCHAR2(200));
CREATE TABLE IF NOT EXISTS ca_auth_field (field_code VARCHAR2(3) PRIMARY KEY, ca_lexeme_id NUMBER(10), auth_field_code VARCHAR2(3), auth_ca_lexeme_id NUMBER(10));
CREATE TABLE IF NOT EXISTS ca_auth_supplier (     -- keyword services of authority suppliers, per subfield
  ca_auth_supplier_id NUMBER(10) PRIMARY KEY,
  ge_org_id_account NUMBER(10),
  active            NUMBER(1) DEFAULT 1,
  field_code        VARCHAR2(3),
  pf_code           VARCHAR2(1),
  url               VARCHAR2(500),               -- <keyword> is replaced by the word; the stand-in writes its own address here
  search_path       VARCHAR2(500)                -- XPath of the matching words in the answer
);
CREATE TABLE IF NOT EXISTS ca_external_db (       -- external catalogues searched with SRU (sru_srw 0) or SRW (1)
  ca_external_db_id NUMBER(10) PRIMARY KEY,
  database_name     VARCHAR2(100) NOT NULL,
  database_url      VARCHAR2(500) NOT NULL,
  ca_supplier_id    NUMBER(10),
  sru_srw           NUMBER(1) DEFAULT 0,
  default_database  NUMBER(1) DEFAULT 0,
  api_key           VARCHAR2(100),
  create_datetime   TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  sy_user_id_create VARCHAR2(30),
  modify_datetime   TIMESTAMP,
  sy_user_id_modify VARCHAR2(30)
);
CREATE SEQUENCE IF NOT EXISTS ca_external_db_seq START WITH 10;

-- ===== administration: organisation units and their settings, units,
-- ===== premises and locations, borrower categories, groups and classes, debit settings, suppliers,
-- ===== qualifiers, list groups, OPAC icons, TOR rules, transports, addresses, jobs, labels, forms
CREATE SEQUENCE IF NOT EXISTS adm_seq START WITH 1000;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS branch_code NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS auto_update NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS ac_funding_id NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS ci_borr_cat_id NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS ci_borr_grp_id NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS nod_account NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS nod_borr_card NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS auto_so_sec_no_borr_card NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS auto_borr_id_borr_card NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS ci_country_id_phone NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS ci_place_id_address NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS ci_country_id_address NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS temporary_pwd NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS payment_service_id VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS payment_min_amount VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS payment_registration_number VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS extern_payment_registration_number VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS sms_gateway VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS sms_attribute VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS sms_country_code_format VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS payment_add_fee NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS payment_fee_test_mode NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS show_collection NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS create_fictitious NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS create_fictitious_aut NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS new_media_aut NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS dewey_as_location_marc NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS sy_logo_type_id VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS ci_unit_id_std NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS show_map NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS borr_import NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS web_ci_borr_cat_id NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS web_nod_account NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS web_age_borr_reg NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS ge_org_id_substitute NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS remarks_on_closing VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS open_closed_status NUMBER(10) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS smtp_host VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS smtp_secure_host VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS smtp_port NUMBER(10);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS smtp_user VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS smtp_password VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS smtp_ssl NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS inherit_swish_number NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS swish_number VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS bibl_number VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS libris_user VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS libris_password VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS inherit_libris_api_key NUMBER(1) DEFAULT 0;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS libris_api_key VARCHAR2(200);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS create_datetime TIMESTAMP;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS sy_user_id_create VARCHAR2(30);
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS modify_datetime TIMESTAMP;
ALTER TABLE ge_org ADD COLUMN IF NOT EXISTS sy_user_id_modify VARCHAR2(30);
CREATE TABLE IF NOT EXISTS sy_org_type (sy_org_type_id NUMBER(2) PRIMARY KEY, name VARCHAR2(50));
CREATE TABLE IF NOT EXISTS sy_logo_type (sy_logo_type_id VARCHAR2(20) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ge_org_group_member (ge_org_group_id NUMBER(10), ge_org_id NUMBER(10),
  PRIMARY KEY (ge_org_group_id, ge_org_id));
ALTER TABLE ci_unit ADD COLUMN IF NOT EXISTS descr VARCHAR2(200);
ALTER TABLE ci_unit ADD COLUMN IF NOT EXISTS photo_copy_handout NUMBER(1) DEFAULT 0;
CREATE TABLE IF NOT EXISTS ca_booking_seq_no (ca_booking_seq_no_id NUMBER(10) PRIMARY KEY, ge_org_id_account NUMBER(10) NOT NULL,
  ge_org_id_unit NUMBER(10), seq_value NUMBER(10) DEFAULT 0, seq_no_type NUMBER(1) DEFAULT 1, max_value NUMBER(10),
  active NUMBER(1) DEFAULT 1, value_datetime TIMESTAMP, modify_datetime TIMESTAMP, UNIQUE (ge_org_id_account, ge_org_id_unit));
CREATE TABLE IF NOT EXISTS ca_marc_std (ca_marc_std_id NUMBER(10) PRIMARY KEY, descr VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_exchange_format (ca_exchange_format_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_catalog_type (ca_catalog_type_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100), choose NUMBER(1) DEFAULT 1);
CREATE TABLE IF NOT EXISTS ca_supplier (ca_supplier_id NUMBER(10) PRIMARY KEY, descr VARCHAR2(100) NOT NULL, ca_marc_std_id NUMBER(10),
  ca_exchange_format_id NUMBER(10), ftp_host VARCHAR2(100), ftp_user VARCHAR2(50), ftp_password VARCHAR2(50), ftp_dir VARCHAR2(200),
  ftp_mode NUMBER(1), oai_bib_url VARCHAR2(200), oai_record_url VARCHAR2(200), oai_hold_url VARCHAR2(200), oai_set_prefix VARCHAR2(50),
  oai_title_no_prefix VARCHAR2(50), oai_user VARCHAR2(50), oai_password VARCHAR2(50), ca_catalog_type_id NUMBER(10),
  create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ar_media_class (ar_media_class_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_media_icon_rule (ca_media_icon_rule_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10) NOT NULL,
  ca_catalog_type_id NUMBER(10), ca_object_code_id VARCHAR2(10), ca_media_type_id NUMBER(10), digital_designation VARCHAR2(50),
  digital_format VARCHAR2(50), digital_carrier VARCHAR2(50), ca_publ_type_id NUMBER(10), shelf_sign VARCHAR2(50),
  ar_media_class_id NUMBER(10) NOT NULL);
CREATE TABLE IF NOT EXISTS ca_list_type (ca_list_type_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10), name VARCHAR2(100) NOT NULL,
  description VARCHAR2(200), create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP,
  sy_user_id_modify VARCHAR2(30), UNIQUE (ge_org_id, name));
CREATE TABLE IF NOT EXISTS ca_lexeme_area (ca_lexeme_area_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_lexeme_type (ca_lexeme_type_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_lexeme (ca_lexeme_id NUMBER(10) PRIMARY KEY, lexeme_code VARCHAR2(100) NOT NULL, note VARCHAR2(200),
  name_search_sugg VARCHAR2(100), ca_lexeme_area_id NUMBER(10), ca_lexeme_type_id NUMBER(10), authorize NUMBER(1) DEFAULT 0,
  signature NUMBER(1) DEFAULT 0, fuzzy NUMBER(1) DEFAULT 0, create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30),
  modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ci_borr_cat (ci_borr_cat_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10), name VARCHAR2(100) NOT NULL,
  descr VARCHAR2(200), hist_months NUMBER(3) DEFAULT 0, exclude_removal NUMBER(1) DEFAULT 0, create_datetime TIMESTAMP,
  sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ci_borr_grp (ci_borr_grp_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10), name VARCHAR2(100), descr VARCHAR2(200));
CREATE TABLE IF NOT EXISTS ci_borr_cat_borr_grp (ci_borr_cat_id NUMBER(10), ci_borr_grp_id NUMBER(10), PRIMARY KEY (ci_borr_cat_id, ci_borr_grp_id));
CREATE TABLE IF NOT EXISTS ci_class (ci_class_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10), name VARCHAR2(100) NOT NULL,
  descr VARCHAR2(200), create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ci_class_org (ci_class_id NUMBER(10), ge_org_id NUMBER(10), PRIMARY KEY (ci_class_id, ge_org_id));
CREATE TABLE IF NOT EXISTS ci_debit_account (ci_debit_account_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100),
  create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ci_giro_type (ci_giro_type_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100),
  create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ci_overdue_fee_rule (ci_overdue_fee_rule_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ci_replacement_rule (ci_replacement_rule_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ge_org_debit (ge_org_debit_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10) NOT NULL UNIQUE,
  payee VARCHAR2(100), giro_service_account VARCHAR2(50), ci_overdue_fee_rule_id NUMBER(10), ci_replacement_rule_id NUMBER(10),
  ci_giro_type_id NUMBER(10), debt_no_return_handle NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS ge_org_debit_account (ge_org_debit_account_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10) NOT NULL,
  ci_debit_account_id NUMBER(10) NOT NULL, account VARCHAR2(50), UNIQUE (ge_org_id, ci_debit_account_id));
CREATE TABLE IF NOT EXISTS ac_funding (ac_funding_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10), funding VARCHAR2(100),
  budget_year VARCHAR2(4), budget NUMBER(12) DEFAULT 0);
CREATE TABLE IF NOT EXISTS ca_loc (ca_loc_id NUMBER(10) PRIMARY KEY, code VARCHAR2(20) NOT NULL UNIQUE, name VARCHAR2(100),
  external NUMBER(1) DEFAULT 0, create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP,
  sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ge_premises (ge_premises_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10) NOT NULL, code VARCHAR2(20) NOT NULL,
  name VARCHAR2(100), short_name VARCHAR2(40), descr VARCHAR2(200), ac_funding_id NUMBER(10), sy_ca_age_grp_id VARCHAR2(10),
  visible_external NUMBER(1) DEFAULT 0, ca_loc_id NUMBER(10), create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30),
  modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30), UNIQUE (ge_org_id, code));
CREATE TABLE IF NOT EXISTS ca_premises_loc (ge_premises_id NUMBER(10), ca_loc_id NUMBER(10), PRIMARY KEY (ge_premises_id, ca_loc_id));
CREATE TABLE IF NOT EXISTS tor_in_sort (tor_sort_bin_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10), ci_unit_id NUMBER(10),
  box NUMBER(5), ill NUMBER(1) DEFAULT 0, booking NUMBER(1) DEFAULT 0, booking_diff_pick_up NUMBER(1) DEFAULT 0,
  ge_org_id_unit NUMBER(10), ge_premises_id NUMBER(10), ca_loc_id NUMBER(10), signum VARCHAR2(50), title_info_sort VARCHAR2(100),
  diff_pick_up_place NUMBER(10), ca_media_type_id NUMBER(10), ci_cat_id NUMBER(10), lang VARCHAR2(10),
  create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS tor_rejected (tor_rejected_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10), ci_unit_id NUMBER(10),
  ge_premises_id NUMBER(10), ca_loc_id NUMBER(10), ca_object_code_id VARCHAR2(10), ca_media_type_id NUMBER(10),
  demagnetise NUMBER(1) DEFAULT 0, tor_in NUMBER(1) DEFAULT 0, tor_out NUMBER(1) DEFAULT 0,
  create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ge_external_transport (ge_external_transport_id NUMBER(10) PRIMARY KEY, ge_org_id_account NUMBER(10),
  ge_org_id NUMBER(10), party_from VARCHAR2(100), party_from_type VARCHAR2(50), party_from_detail VARCHAR2(100),
  party_from_detail_type VARCHAR2(50), party_to VARCHAR2(100), party_to_type VARCHAR2(50), party_to_detail VARCHAR2(100),
  party_to_detail_type VARCHAR2(50), receiver_ref VARCHAR2(100), receiver_ref_detail VARCHAR2(100), service_organization VARCHAR2(100),
  service_process VARCHAR2(100), service_doc_name VARCHAR2(100), url VARCHAR2(200), url_external VARCHAR2(200),
  send_email NUMBER(1) DEFAULT 0, email_addr VARCHAR2(100), approval_required NUMBER(1) DEFAULT 0, ftp_host VARCHAR2(100),
  ftp_user VARCHAR2(50), ftp_password VARCHAR2(50), ftp_type VARCHAR2(20), ftp_folder_import VARCHAR2(200),
  ftp_folder_export VARCHAR2(200), ftp_port NUMBER(5), create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30),
  modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ge_addr (ge_addr_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10) NOT NULL, ge_addr_type_id NUMBER(3),
  name VARCHAR2(100), descr VARCHAR2(100), address VARCHAR2(200), city VARCHAR2(100), post_code VARCHAR2(20),
  ci_country_id NUMBER(10), phone VARCHAR2(50), fax VARCHAR2(50), email_address VARCHAR2(100), info VARCHAR2(1000),
  create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ge_email_addr (ge_org_id NUMBER(10), email_type_id NUMBER(3), sender VARCHAR2(100),
  reply_to VARCHAR2(100), recipients VARCHAR2(500), PRIMARY KEY (ge_org_id, email_type_id));
CREATE TABLE IF NOT EXISTS ge_contact (ge_org_id NUMBER(10), contact_type_id NUMBER(3), sy_user_id VARCHAR2(30),
  PRIMARY KEY (ge_org_id, contact_type_id));
CREATE TABLE IF NOT EXISTS ac_restricted (sy_user_id VARCHAR2(30), kind VARCHAR2(4), id NUMBER(10), PRIMARY KEY (sy_user_id, kind, id));
CREATE TABLE IF NOT EXISTS op_user_org (sy_user_id VARCHAR2(30), ge_org_id NUMBER(10), is_default NUMBER(1) DEFAULT 0,
  PRIMARY KEY (sy_user_id, ge_org_id, is_default));
CREATE TABLE IF NOT EXISTS sy_help_setting (sy_help_setting_id NUMBER(10) PRIMARY KEY, sy_help_type_id NUMBER(3),
  sy_help_type_name VARCHAR2(50), sy_help_format_id NUMBER(3), sy_help_format_name VARCHAR2(50), directory_path VARCHAR2(200));
CREATE TABLE IF NOT EXISTS sy_user_help_setting (sy_user_help_setting_id NUMBER(10) PRIMARY KEY, sy_user_id VARCHAR2(30),
  sy_help_setting_id NUMBER(10), url VARCHAR2(200));
CREATE TABLE IF NOT EXISTS la_language (la_language_id VARCHAR2(10) PRIMARY KEY, language_name VARCHAR2(100) NOT NULL,
  language_descr VARCHAR2(200), language_nls_sort VARCHAR2(50));
CREATE TABLE IF NOT EXISTS op_user_language (op_user_language_id NUMBER(10) PRIMARY KEY, sy_user_id VARCHAR2(30), la_language_id VARCHAR2(10));
CREATE TABLE IF NOT EXISTS sy_address_label_type (sy_address_label_type_id NUMBER(3) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS sy_address_label_field (sy_address_label_field_id NUMBER(3) PRIMARY KEY, name VARCHAR2(100),
  sample VARCHAR2(100));
CREATE TABLE IF NOT EXISTS sy_address_label (sy_address_label_id NUMBER(10) PRIMARY KEY, sy_address_label_type_id NUMBER(3),
  ci_country_id NUMBER(10));
CREATE TABLE IF NOT EXISTS sy_address_label_row (sy_address_label_row_id NUMBER(10) PRIMARY KEY, sy_address_label_id NUMBER(10) NOT NULL,
  row_no NUMBER(2), seq_no NUMBER(2), sy_address_label_field_id NUMBER(3), text_or_parameter VARCHAR2(100), separators VARCHAR2(10));
CREATE TABLE IF NOT EXISTS sy_job (sy_job_id NUMBER(10) PRIMARY KEY, job_name VARCHAR2(50), name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ge_job (ge_job_id NUMBER(10) PRIMARY KEY, sy_job_id NUMBER(10) NOT NULL, ge_org_id_account NUMBER(10),
  repeat_interval VARCHAR2(200), enabled NUMBER(1) DEFAULT 1, in_scheduler NUMBER(1) DEFAULT 1, ge_org_id_unit NUMBER(10),
  sy_user_id VARCHAR2(30), delete_patron_level NUMBER(1) DEFAULT 0, delete_reminders NUMBER(1) DEFAULT 0,
  delete_blocked_cards NUMBER(1) DEFAULT 0, sy_job_param_value_id NUMBER(10));
CREATE TABLE IF NOT EXISTS ca_generic_form (ca_generic_form_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100), visible NUMBER(1) DEFAULT 1);
CREATE TABLE IF NOT EXISTS ca_generic_form_row (ca_generic_form_row_id NUMBER(10) PRIMARY KEY, ca_generic_form_id NUMBER(10) NOT NULL,
  row_order NUMBER(5), before_pf_code VARCHAR2(10), field_code VARCHAR2(10), ind1 VARCHAR2(1), ind2 VARCHAR2(1),
  alt_field_code VARCHAR2(10), group_no NUMBER(5), new_row VARCHAR2(1), edit_method NUMBER(3), pf_code_info VARCHAR2(100),
  create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));
-- further labels of copies; a copy's own label is ca_copy.label
CREATE TABLE IF NOT EXISTS ca_copy_label (ca_copy_label_id NUMBER(10) PRIMARY KEY, ca_copy_id NUMBER(10) NOT NULL,
  label VARCHAR2(50) NOT NULL UNIQUE);

-- ===== staff users' settings read and written by UserFrame, UserDlg and SettingsFrame
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS ca_generic_form_id NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS fax VARCHAR2(200);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS ca_media_type_id NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS category VARCHAR2(200);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS publication_code VARCHAR2(200);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS lang VARCHAR2(200);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS login NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS hit_sort NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS show_query NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS logo_image VARCHAR2(200);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS logo_url VARCHAR2(200);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS external_url VARCHAR2(200);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS opac_def_pickup_place NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS opac_show_map NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS opac_title_generic_form_id NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS permit_overdue_warning NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS permit_sms_service NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS opac_map_url VARCHAR2(200);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS use_borr_pickup NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS alma_crd_show_org NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS get_facet_age_grp NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS get_facet_author NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS get_facet_language NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS get_facet_loc_marc NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS get_facet_media_type NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS get_facet_publ_type NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS get_facet_publ_year NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS get_ext_search_suggestion NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS get_int_search_suggestion NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS settings_at_startup NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS facets_at_startup NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS font_size NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS font_for_catalog VARCHAR2(200);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS font_for_client VARCHAR2(200);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS show_on_way_new_as_in NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS use_fuzzy_patron_search NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS sort_id_ccl_hitlist NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS start_window_width NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS start_window_height NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS fuzzy_zero_hits_ccl NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS alma_show_loan_other_orgs NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS use_odd_row_color NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS web_ci_borr_cat_id NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS web_age_borr_reg NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS web_nod_account NUMBER(10);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS sy_user_id_create VARCHAR2(30);
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS modify_datetime TIMESTAMP;
ALTER TABLE sy_user ADD COLUMN IF NOT EXISTS sy_user_id_modify VARCHAR2(30);

-- ===== reports: messages made by pkg_ge_report.print_all_format, each in a print
-- ===== (sequence_id) that the pkg_sy_report procedures read; the loans and debts each message is about
ALTER TABLE sy_ge_msg_type ADD COLUMN IF NOT EXISTS report_name VARCHAR2(50);  -- what the type is about and prints with
ALTER TABLE sy_ge_msg_type ADD COLUMN IF NOT EXISTS rem_step NUMBER(2);        -- reminders: the how-manieth of a loan
ALTER TABLE sy_ge_msg_type ADD COLUMN IF NOT EXISTS msg_txt VARCHAR2(1000);    -- the text of the message
ALTER TABLE ci_rem_msg ADD COLUMN IF NOT EXISTS ge_org_id NUMBER(10);          -- the branch that sent it
ALTER TABLE ci_rem_msg ADD COLUMN IF NOT EXISTS sequence_id NUMBER(10);        -- the print it is in
ALTER TABLE ci_rem_msg ADD COLUMN IF NOT EXISTS ci_sent_message_id NUMBER(10); -- the message as sent
CREATE TABLE IF NOT EXISTS ci_rem_msg_row (        -- what a message is about: a loan or a debt
  ci_rem_msg_id     NUMBER(10) NOT NULL,
  ci_loan_id        NUMBER(10),
  ci_debt_id        NUMBER(10),
  amount            NUMBER(12,2)
);
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS price NUMBER(12,2);              -- what a lost copy costs the borrower

-- ---- the search index of catalogue records, rebuilt from ca_catalog_rows when a record is saved ----
CREATE TABLE IF NOT EXISTS ca_search_index (
  ca_catalog_id     NUMBER(10) PRIMARY KEY,
  title             VARCHAR2(500),
  author            VARCHAR2(200),
  isbn_issn         VARCHAR2(50),
  edition           VARCHAR2(100),
  publish_date      VARCHAR2(20),
  language          VARCHAR2(10),
  media_type_name   VARCHAR2(100),
  subjects          VARCHAR2(2000)              -- '|' separated
);
-- (reports) acquisition orders and the issues of serials that have arrived
CREATE TABLE IF NOT EXISTS ac_order (ac_order_id NUMBER(10) PRIMARY KEY, ge_org_id NUMBER(10), supplier_name VARCHAR2(100),
  order_datetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, sy_user_id_create VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ac_order_row (ac_order_id NUMBER(10) NOT NULL, ca_catalog_id NUMBER(10) NOT NULL,
  nof_copies NUMBER(5) DEFAULT 1, price NUMBER(12,2));
CREATE TABLE IF NOT EXISTS pe_arrival (pe_arrival_id NUMBER(10) PRIMARY KEY, ca_catalog_id NUMBER(10) NOT NULL,
  ge_org_id NUMBER(10), ge_premises_id NUMBER(10), issue_txt VARCHAR2(50), arrival_date DATE);

-- ===== catalogue operations: where copies stand, location types, inventory, fictitious
-- ===== copies, bookings made in the request screen, index changes, rejected (imported) records, MARC file loads,
-- ===== interlibrary-loan status, acquisition suppliers, label printer settings
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS ge_premises_id NUMBER(10);       -- where it stands: premises,
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS ca_loc_id NUMBER(10);            -- location (ca_loc) and shelf (location)
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS deviating_loan_time NUMBER(5);
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS pub_nr VARCHAR2(50);
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS note VARCHAR2(500);
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS ext_note VARCHAR2(500);
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS ca_location_type_id NUMBER(10);
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS floating_valid_to DATE;
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS temp_loc_valid_to DATE;
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS ca_status_id NUMBER(10);         -- not available: the cause
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS physical_condition VARCHAR2(100);
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS new_media NUMBER(1) DEFAULT 0;
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS first_location_date DATE;
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS latest_location_date DATE;
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS latest_inventory_date TIMESTAMP;
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS sy_user_latest_inventory VARCHAR2(30);
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS modify_datetime TIMESTAMP;
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS sy_user_id_create VARCHAR2(30);
ALTER TABLE ca_copy ADD COLUMN IF NOT EXISTS sy_user_id_modify VARCHAR2(30);
CREATE TABLE IF NOT EXISTS ca_copy_fict (         -- fictitious copies: no label, they only show the title at a premises
  ca_copy_id NUMBER(10) PRIMARY KEY, ca_catalog_id NUMBER(10) NOT NULL, ge_org_id_account NUMBER(10), ge_org_id NUMBER(10),
  ge_premises_id NUMBER(10), new_media NUMBER(1) DEFAULT 0, create_datetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ca_location_type (ca_location_type_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100) NOT NULL,
  floating_valid_to DATE, days_to_float NUMBER(5));
ALTER TABLE ca_booking ADD COLUMN IF NOT EXISTS ge_org_id_resp NUMBER(10);
ALTER TABLE ca_booking ADD COLUMN IF NOT EXISTS ca_copy_id_booked NUMBER(10); -- a booking of a copy rather than the title
ALTER TABLE ca_booking ADD COLUMN IF NOT EXISTS remark VARCHAR2(500);
ALTER TABLE ca_booking ADD COLUMN IF NOT EXISTS valid_from_date DATE;
ALTER TABLE ca_booking ADD COLUMN IF NOT EXISTS valid_to_date DATE;
ALTER TABLE ca_booking ADD COLUMN IF NOT EXISTS global_booking NUMBER(1) DEFAULT 0;
ALTER TABLE ca_booking ADD COLUMN IF NOT EXISTS ca_serial_booking_id NUMBER(10);
ALTER TABLE ca_booking ADD COLUMN IF NOT EXISTS sy_user_id_create VARCHAR2(30);
CREATE TABLE IF NOT EXISTS ca_serial_booking (ca_serial_booking_id NUMBER(10) PRIMARY KEY, ci_borr_id NUMBER(10) NOT NULL,
  ge_org_id_account NUMBER(10) NOT NULL, ca_catalog_id NUMBER(10) NOT NULL, ge_org_id_pickup NUMBER(10), active NUMBER(1) DEFAULT 1,
  create_datetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE IF NOT EXISTS ca_index_param_type (ca_index_param_type_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_index_change (ca_catalog_id NUMBER(10) NOT NULL, change_type VARCHAR2(10) NOT NULL,
  word VARCHAR2(200), ca_index_param_type_id NUMBER(10), nightly_indexing NUMBER(1) DEFAULT 0, index_failed NUMBER(1),
  create_datetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP,
  sy_user_id_modify VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ca_import_type (ca_import_type_id NUMBER(10) PRIMARY KEY, name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_import_rule (ca_import_rule_id NUMBER(10) PRIMARY KEY, rule_name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS ca_rejected_catalog (     -- an imported record that matched a catalogue record and waits for a decision
  ca_catalog_id NUMBER(10) NOT NULL, import_date TIMESTAMP NOT NULL, ca_supplier_id NUMBER(10), title_no VARCHAR2(50),
  main_entry VARCHAR2(500), ca_import_type_id NUMBER(10), ca_import_rule_id NUMBER(10), lang VARCHAR2(10),
  ca_media_type_id NUMBER(10), PRIMARY KEY (ca_catalog_id, import_date));
CREATE TABLE IF NOT EXISTS ca_rejected_row (ca_catalog_id NUMBER(10) NOT NULL, import_date TIMESTAMP NOT NULL,
  row_id NUMBER(5) NOT NULL, field_code VARCHAR2(3) NOT NULL, ind_1 VARCHAR2(1), ind_2 VARCHAR2(1), data VARCHAR2(4000),
  PRIMARY KEY (ca_catalog_id, import_date, row_id));
CREATE TABLE IF NOT EXISTS ca_marc_load (            -- MARC files announced by LoadMarcFileFrame, read when written to the server
  ca_marc_load_id NUMBER(10) PRIMARY KEY, file_name VARCHAR2(200) NOT NULL, dir VARCHAR2(200), new_file_name VARCHAR2(200),
  ca_supplier_id NUMBER(10), ac_supplier_id NUMBER(10), ca_marc_std_id NUMBER(10), ca_exchange_format_id NUMBER(10),
  ca_catalog_type_id NUMBER(10), nof_new NUMBER(5), nof_rejected NUMBER(5), load_datetime TIMESTAMP,
  create_datetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, sy_user_id_create VARCHAR2(30));
CREATE TABLE IF NOT EXISTS il_loan (il_loan_id NUMBER(10) PRIMARY KEY, ca_catalog_id NUMBER(10) NOT NULL, status NUMBER(2));
CREATE TABLE IF NOT EXISTS ac_supplier (ac_supplier_id NUMBER(10) PRIMARY KEY, old_id VARCHAR2(50) NOT NULL, supplier_type NUMBER(2));
CREATE TABLE IF NOT EXISTS sy_printer_param (param_type NUMBER(2) NOT NULL, sy_user_id VARCHAR2(30) NOT NULL,
  font VARCHAR2(100), ch_size NUMBER(3), xpos NUMBER(5), ypos NUMBER(5), escseq VARCHAR2(200), printer VARCHAR2(200),
  enable NUMBER(1) DEFAULT 0, style NUMBER(2), orientation NUMBER(2), xsize NUMBER(5), ysize NUMBER(5),
  ca_generic_form_id NUMBER(10), no_of_char_row NUMBER(3), unicode NUMBER(1) DEFAULT 1, PRIMARY KEY (param_type, sy_user_id));
-- storage orders: titles a borrower ordered from the closed stacks
CREATE TABLE IF NOT EXISTS ca_storage_order (ca_storage_order_id NUMBER(10) PRIMARY KEY, ca_catalog_id NUMBER(10) NOT NULL,
  ci_borr_id NUMBER(10) NOT NULL, ge_org_id NUMBER(10), ca_copy_id NUMBER(10), note VARCHAR2(500), ready NUMBER(1) DEFAULT 0,
  ready_datetime TIMESTAMP, ready_expire_date DATE, ge_org_id_ready_at NUMBER(10), create_datetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  sy_user_id_create VARCHAR2(30), modify_datetime TIMESTAMP, sy_user_id_modify VARCHAR2(30));

-- ===== acquisition, periodicals, interlibrary loans, SCB statistics
CREATE SEQUENCE IF NOT EXISTS ac_seq START WITH 100;
CREATE TABLE IF NOT EXISTS ac_purchase_info (ac_purchase_info_id NUMBER(10) PRIMARY KEY, ca_catalog_id NUMBER(10) NOT NULL,
  ac_funding_id NUMBER(10) NOT NULL, ac_supplier_id NUMBER(10), no_of_copies NUMBER(5) NOT NULL,
  no_of_copies_del NUMBER(5) DEFAULT 0, no_of_copies_loc NUMBER(5) DEFAULT 0, price NUMBER(12,2) DEFAULT 0,
  status NUMBER(2) DEFAULT 1,                       -- 1 ordered, 2 delivered
  order_date DATE, delivery_date DATE, sy_user_id_create VARCHAR2(30));
CREATE TABLE IF NOT EXISTS ac_funding_adj (ac_funding_adj_id NUMBER(10) PRIMARY KEY, ac_funding_id NUMBER(10) NOT NULL,
  amount NUMBER(12) NOT NULL, note VARCHAR2(200), create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30));
CREATE TABLE IF NOT EXISTS pe_title (pe_title_id NUMBER(10) PRIMARY KEY, ge_org_id_account NUMBER(10),
  ca_catalog_id NUMBER(10) NOT NULL, UNIQUE (ge_org_id_account, ca_catalog_id));
CREATE TABLE IF NOT EXISTS pe_subscription (pe_subscription_id NUMBER(10) PRIMARY KEY, pe_title_id NUMBER(10) NOT NULL,
  ge_premises_id NUMBER(10), ac_funding_id NUMBER(10), year VARCHAR2(4) NOT NULL, no_of_copies NUMBER(5) DEFAULT 1,
  price NUMBER(12) DEFAULT 0, paid_invoice NUMBER(1) DEFAULT 0, ca_catalog_id NUMBER(10),
  create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30));
CREATE TABLE IF NOT EXISTS pe_notation (pe_title_id NUMBER(10), lev_no NUMBER(2), prev_lev_no NUMBER(2),
  no_per_prev_lev NUMBER(5), starts_from NUMBER(5) DEFAULT 1, PRIMARY KEY (pe_title_id, lev_no));
CREATE TABLE IF NOT EXISTS pe_freq_rule (pe_freq_rule_id NUMBER(10) PRIMARY KEY, pe_title_id NUMBER(10) NOT NULL,
  rule_type VARCHAR2(30), rule VARCHAR2(100));
CREATE TABLE IF NOT EXISTS pe_release (pe_release_id NUMBER(10) PRIMARY KEY, pe_title_id NUMBER(10) NOT NULL,
  year VARCHAR2(4), expected_date DATE);
ALTER TABLE pe_arrival ADD COLUMN IF NOT EXISTS pe_title_id NUMBER(10);
ALTER TABLE il_loan ADD COLUMN IF NOT EXISTS ci_borr_id NUMBER(10);
ALTER TABLE il_loan ADD COLUMN IF NOT EXISTS marc VARCHAR2(4000);
ALTER TABLE il_loan ADD COLUMN IF NOT EXISTS library VARCHAR2(100);
ALTER TABLE il_loan ADD COLUMN IF NOT EXISTS note VARCHAR2(500);
ALTER TABLE il_loan ADD COLUMN IF NOT EXISTS ge_org_id NUMBER(10);
ALTER TABLE il_loan ADD COLUMN IF NOT EXISTS order_datetime TIMESTAMP;
ALTER TABLE il_loan ADD COLUMN IF NOT EXISTS sy_user_id_create VARCHAR2(30);
ALTER TABLE il_loan ALTER COLUMN ca_catalog_id SET NULL;
CREATE TABLE IF NOT EXISTS stat_scb (year VARCHAR2(4), ge_org_id NUMBER(10), field1 VARCHAR2(100), field2 VARCHAR2(100),
  field3 VARCHAR2(100), field4 VARCHAR2(100), field5 VARCHAR2(100), field6 VARCHAR2(100), field7 VARCHAR2(100),
  field8 VARCHAR2(100), field9 VARCHAR2(100), field10 VARCHAR2(100), create_datetime TIMESTAMP, sy_user_id_create VARCHAR2(30));

-- ===== message forms: the message types an organisation sends, in which formats
CREATE TABLE IF NOT EXISTS sy_ge_format (sy_ge_format_id NUMBER(3) PRIMARY KEY, short_name VARCHAR2(20), name VARCHAR2(100));
ALTER TABLE sy_ge_msg_form ADD COLUMN IF NOT EXISTS sy_ge_format_id NUMBER(3);  -- 1 A5, 2 A4, 4 e-mail, 8 SMS, ...
CREATE TABLE IF NOT EXISTS ge_org_msg (ge_org_id NUMBER(10), sy_ge_msg_form_id NUMBER(10), PRIMARY KEY (ge_org_id, sy_ge_msg_form_id));
-- the copies located for an arrived release (ArrivalFrame -> LocateFrame)
ALTER TABLE pe_arrival ADD COLUMN IF NOT EXISTS no_of_located NUMBER(5) DEFAULT 0;
-- MARC diacritics: a letter and a combining mark in the MARC data, as the character set writes it
CREATE TABLE IF NOT EXISTS ca_marc_diacritic (ca_marc_std_id NUMBER(10), charset VARCHAR2(20), from_str VARCHAR2(10),
  to_str VARCHAR2(10));
